/*
 * Turns a line-based script file into a Job in two passes. First each remaining line becomes a
 * Property, an ActionGroup or a ResizeAction. Then properties are copied into the job's
 * Properties, groups become the job's top-level actions, and each resize is added to the most
 * recent group.
 */
package com.velleria.java.tool.imageprocessor;

import com.velleria.flicko.screen.ColorFade;
import com.velleria.java.files.FileUtils;
import com.velleria.java.tool.imageprocessor.actions.Action;
import com.velleria.java.tool.imageprocessor.actions.ActionGroup;
import com.velleria.java.tool.imageprocessor.actions.Job;
import com.velleria.java.tool.imageprocessor.actions.Property;
import com.velleria.java.tool.imageprocessor.actions.ResizeAction;

import java.util.ArrayList;
import java.util.List;

public final class ScriptParser {

	private String script;

	public ScriptParser(String script) {
		this.script = script;
	}

	public final Job parse() {
		List lines = FileUtils.readLinesExcluding(script, new String[]{"#"});

		List actions = new ArrayList();

		for (String line : (List<String>) lines) {
			Action action = null;

			// The whole line is lowercased, so keys, values, file names and sizes all reach the
			// Job in lower case.
			line = line.trim().toLowerCase();

			if (line.contains("=")) {
				// Only the text between the first and second '=' is kept, so a=b=c gives key a and
				// value b. A line ending in '=' has no parts[1] and throws.
				String[] parts = line.split("=");
				String key = parts[0].trim();
				String value = parts[1].trim();
				action = new Property(key, value);
			}
			else if (line.contains("{")) {
				// grouped actions
				String name = ColorFade.substringBefore(line, '{').trim();
				action = new ActionGroup(name);
			}
			else if (line.contains("}")) {
				// nothing
			}
			else {
				// resize action: name > output (w, h)
				String[] parts = line.split(">");
				// Any other line must read name > output (w, h). For example, a.psd > b.png (64,
				// 32) gives name a.psd, output b.png, width 64 and height 32.
				String name = parts[0].trim();
				String output = parts[1].trim();
				String size = output;
				output = ColorFade.substringBefore(output, '(').trim();
				int start = size.indexOf('(') + 1;
				int end = size.indexOf(')');
				// start is indexOf('(') + 1, so without '(' it is 0 and the whole output text goes
				// to parseInt, which rejects it. Without ')' the text after '(' is used.
				size = (start == -1) ? "" : (end == -1) ? size.substring(start) : size.substring(start, end);
				String[] wh = size.split(",");
				// A size without a comma leaves wh with one entry, so the height lookup throws.
				// Non-numeric parts throw NumberFormatException.
				int width = Integer.parseInt(wh[0].trim());
				int height = Integer.parseInt(wh[1].trim());
				action = new ResizeAction(name, output, width, height);
			}

			if (action != null) {
				actions.add(action);
			}
		}
		lines.clear();

		ActionGroup group = null;
		Job job = new Job();
		// A resize joins the last '{' group seen before it, because '}' lines are dropped. A
		// resize that comes before any group meets a null group and throws NullPointerException.
		for (Action a : (List<Action>) actions) {
			if (a instanceof Property) {
				Property prop = (Property) a;
				// A repeated key keeps its last value.
				job.getProperties().setProperty(prop.getKey(), prop.getValue());
			}
			else if (a instanceof ActionGroup) {
				group = (ActionGroup) a;
				job.getActions().add(a);
			}
			else {
				group.getChildren().add(a);
			}
		}
		actions.clear();

		return job;
	}

}
