/*
 * Converts a binary data file into an output folder and a properties file through BGOTool. It then
 * copies any textures that the properties list into that folder. The work is skipped while the
 * properties file is newer than the input.
 */
package com.velleria.java.export;

import com.velleria.java.model.validation.ValidationException;
import com.velleria.java.config.Config;
import com.velleria.java.files.FileUtils;
import com.velleria.java.tool.bgotool.main.BGOTool;

import java.io.IOException;

public final class BgoExporter {

    /**
     * Base folder used by the no-argument constructor, placed under the user's home directory.
     */
    private final static String DEFAULT_ROOT = System.getProperty("user.home") + "/development/studio.assets/blender.addon/_tmp/";
    private String bgoFile;
    private String outputDir;
    private String assetDir;
    private String propertiesFile;

    public BgoExporter(String baseDir){
        this.bgoFile = baseDir + "/data/in/data.bgo.bin";
        this.outputDir = baseDir + "/data/out/data/bgo";
        this.assetDir = "";
        this.propertiesFile = baseDir + "/data/out/data/assets.properties";
    }

    public BgoExporter(){
        this(DEFAULT_ROOT);
    }

    public final void export() throws ValidationException, IOException {
        if (needsExport()){
            BGOTool.convert(bgoFile, outputDir, assetDir, propertiesFile);
            Config config = new Config(propertiesFile);
            // hasValue is checked first because getValue on a missing key would store an empty
            // entry. The value is split on single spaces, so "a.png b.png" copies two files.
            if (config.hasValue("include.textures")){
                FileUtils.copyFiles(outputDir, config.getValue("include.textures").split(" "));
            }
        }
    }

    private boolean needsExport(){
        try {
            // isNewer throws when either file is missing, so a first run with no properties file
            // always converts.
            return FileUtils.isNewer(bgoFile, propertiesFile);
        } catch (IOException ex){
            return true;
        }
    }
}
