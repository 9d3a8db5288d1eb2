package com.velleria.lib.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.ObjectMap;
import com.velleria.lib.asset.FontCache;
import com.velleria.lib.asset.TextureCache;
import com.velleria.lib.io.Preferences;
import com.velleria.lib.media.FontHolder;
import com.velleria.lib.media.particles.Emitter;
import com.velleria.lib.media.audio.SoundBank;
import com.velleria.lib.media.audio.SoundClip;
import com.velleria.lib.media.audio.SoundListener;
import com.velleria.lib.scene.Banner;
import com.velleria.lib.scene.ScreenLoader;
import com.velleria.lib.scene.ScreenManager;
import com.velleria.lib.core.NodeFactory;
import com.velleria.lib.core.Registry;
import com.velleria.lib.core.Stage;
import com.velleria.lib.map.io.MapLoader;
import com.velleria.lib.state.StateMachine;
import com.velleria.lib.state.update.Updatable;
import com.velleria.lib.text.LocalizedText;
import com.velleria.lib.text.TextBundle;
import com.velleria.lib.timer.TimerPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Fachada para cargadores de activos multimedia y otros recursos.
 */
public class Assets {


    //--------------- Grafo de escena jerarquico ---------------------------------------------------

    /**
     * Registro cargado junto con el ultimo Bgo.
     */
    private static Registry store;

    /**
     * Reinicia el sistema de sonidos.
     */
    public static void resetSound() {
        sound.tick();
    }

    /**
     * Carga un Bgo y devuelve la tabla indicada.
     */
    public static Stage loadBgo(String loc, NodeFactory factory) {
        // The loader is created inside try so that finally disposes it on every path, including
        // failures.
        MapLoader loader = null;
        try {
            loader = new MapLoader("data/bgo");
            // The registry is read before load, so store keeps it even if load then throws.
            // releaseStore frees it.
            store = loader.getLevel();
            return loader.load(loc, factory);
        } catch (Exception exc) {
            // Any failure is printed and returned as null, so callers must check the result.
            exc.printStackTrace();
            return null;
        } finally {
            if (loader != null) {
                loader.dispose();
            }
        }
    }

    /**
     * Devuelve los nombres de las tablas almacenadas.
     */
    public static String[] listBgoNames() {
        MapLoader loader = null;
        try {
            loader = new MapLoader("data/bgo");
            return loader.listTableNames();
        } catch (Exception exc) {
            exc.printStackTrace();
            // On failure the error is printed and null is returned, not an empty array.
            return null;
        } finally {
            if (loader != null) {
                loader.dispose();
            }
        }
    }

    /**
     * Libera los bloques de datos del registro asociado al grafo.
     */
    public static void releaseStore() {
        // Each block is released first, then resources is disposed, then every field is cleared so
        // none of the data stays reachable. Once store is null, later calls do nothing.
        if (store != null) {
            store.disposeAll(store.fogs);
            store.disposeAll(store.bodies);
            store.disposeAll(store.meshNodes);
            store.disposeAll(store.textures);
            store.disposeAll(store.meshes);
            store.disposeAll(store.lights);
            store.disposeAll(store.materials);
            store.disposeAll(store.ipos);
            store.disposeAll(store.paths);
            store.disposeAll(store.stages);
            store.disposeAll(store.actors);
            store.disposeAll(store.emitters);
            store.disposeAll(store.cameras);
            store.sequencer.dispose();
            store.header = null;
            store.focus = null;
            store.fogs = null;
            store.bodies = null;
            store.meshNodes = null;
            store.textures = null;
            store.meshes = null;
            store.lights = null;
            store.materials = null;
            store.ipos = null;
            store.paths = null;
            store.stages = null;
            store.actors = null;
            store.emitters = null;
            store.cameras = null;
            store.sequencer = null;
            store = null;

            // dar oportunidad al recolector por si se necesita mas espacio:
            System.gc();
        }
    }


    //--------------- Archivos ---------------------------------------------------------------------

    /**
     * Devuelve un archivo del classpath.
     */
    public static FileHandle classpathFile(String name) {
        return Gdx.files.classpath(name);
    }


    //--------------- Otros ------------------------------------------------------------------------

    /**
     * Devuelve un archivo de clip de sonido.
     */
    public static FileHandle clipFile(String name) {
        return Gdx.files.internal("data/clips/" + name);
    }


    //--------------- Skin y texturas compartidas --------------------------------------------------

    /**
     * Almacén de skins.
     */
    private static ObjectMap skins = new ObjectMap();

    /**
     * Carga una skin con su textura y, si ya fue cargada, devuelve esa referencia.
     */
    public static Skin loadSkin(String ref, String pref) {
        // Skins are cached by ref only. A later call with the same ref but a different pref
        // returns the first skin with its original texture.
        Skin skin = (Skin) skins.get(ref);
        if (skin == null) {
            String path = "data/skins/" + ref;
            String texturePath = "data/skins/" + pref;
            // The texture comes from TextureCache, which frees it in disposeAll.
            skin = new Skin(Gdx.files.internal(path), TextureCache.getTexture(texturePath));
            skins.put(ref, skin);
        }
        return skin;
    }


    //--------------- Navegadores y textos ---------------------------------------------------------

    /**
     * Navegadores y avisos cargados, a liberar en disposeAll.
     */
    private static List disposables = new ArrayList();

    /**
     * Carga un navegador.
     */
    public static ScreenManager loadNav(String nav) {
        // The current text parameters are used for this load and then cleared, so call putText
        // right before each loadNav or loadLabel.
        ScreenManager manager = new ScreenLoader().load(
                "data/navs/" + nav,
                texts
        );
        texts.clear();
        disposables.add(manager);
        return manager;
    }

    /**
     * Carga un aviso.
     */
    public static Banner loadLabel(String name, CharSequence text, int align, int textAlign, float width, float height) {
        Banner banner = new ScreenLoader().createBanner(
                name, text,
                align, textAlign, width, height,
                texts);
        texts.clear();
        disposables.add(banner);
        return banner;
    }


    //--------------- Sonido y vibracion -----------------------------------------------------------

    /**
     * Reproductor por defecto.
     */
    private static SoundBank sound = new SoundBank();

    /**
     * Indica si la vibracion esta habilitada.
     */
    private static boolean vibrationEnabled = false;


    /**
     * Habilita la vibracion de la unidad telefonica.
     */
    public static void setVibration(boolean enable) {
        // The flag is only set when the device reports a vibrator, so on other devices it stays
        // false.
        vibrationEnabled = enable && Gdx.input.isPeripheralAvailable(Input.Peripheral.Vibrator);
    }

    /**
     * Informa sobre la disponibilidad de vibracion por hardware.
     */
    public static boolean isVibrationAvailable() {
        // The vibrator is checked again, so this reports false whenever no vibrator is present.
        return vibrationEnabled && Gdx.input.isPeripheralAvailable(Input.Peripheral.Vibrator);
    }

    /**
     * Vibra el dispositivo 100 milisegundos si la vibracion esta habilitada.
     */
    public static void vibrate(int ms) {
        // Platform exceptions are swallowed, so a vibration call never interrupts the caller.
        if (vibrationEnabled) {
            try {
                Gdx.input.vibrate(100); // 100 ms
            } catch (Exception e) {
                // intentalo en otra ocasion
            }
        }
    }


    //--------------- Sonido basico ----------------------------------------------------------------

    /**
     * Define si los clips de sonido seran reproducidos o no.
     */
    public static void setSoundEnabled(boolean enable) {
        sound.setEnabled(enable);
    }

    /**
     * Indica si los sonidos se pueden reproducir.
     */
    public static boolean isSoundEnabled() {
        return sound.isEnabled();
    }


    //--------------- Efectos de sonido ------------------------------------------------------------

    /**
     * Asigna rutas de sonidos a los numeros de los efectos.
     */
    public static void setSoundPaths(String... paths) {
        sound.setPaths(paths);
    }

    /**
     * Devuelve el clip de sonido del efecto indicado.
     */
    public static SoundClip getSoundEffect(short num) {
        return sound.getClip(num);
    }

    /**
     * Solicita al reproductor cada uno de los efectos indicados.
     */
    public static void preloadSounds(short... num) {
        // Ids are handled in the given order with one getClip call each. An empty list does
        // nothing.
        for (short id : num) {
            sound.getClip(id);
        }
    }

    /**
     * Detiene los efectos activos que se estan reproduciendo, inclusive los loops.
     */
    public static void stopSounds() {
        sound.stopAll();
    }

    /**
     * Asigna el escucha del fin de los sonidos.
     */
    public static void setSoundListener(SoundListener l) {
        sound.setListener(l);
    }

    /**
     * Libera recursos de sonido.
     */
    public static void disposeSound() {
        sound.dispose();
    }


    //--------------- Fuentes basicas --------------------------------------------------------------

    private static FontHolder fontHolder = new FontHolder(null);

    /**
     * Devuelve la fuente de una skin cargada con ese nombre o, si no la hay, la carga de data/skins.
     */
    public static FontHolder getFont(String name) {
        // Loaded skins are searched first, and the first one with a BitmapFont of that name wins.
        // The same fontHolder is reused, so a holder returned earlier changes on the next hit.
        for (Object skin : skins.values()) {
            Skin sn = (Skin) skin;
            if (sn.hasResource(name, BitmapFont.class)) {
                fontHolder.font = sn.getFont(name);
                return fontHolder;
            }
        }
        // Example: name "title" loads data/skins/title.fnt and data/skins/title.png.
        return FontCache.getFont("data/skins/" + name + ".fnt",
                "data/skins/" + name + ".png");
    }


    //--------------- Efectos de particulas --------------------------------------------------------

    /**
     * Los efectos y emisores no son compartidos.
     */
    private static List effects = new ArrayList();
    private static List emitters = new ArrayList();

    /**
     * Carga un efecto de particulas.
     */
    public static ParticleEffect loadParticles(String name) {
        // Each call creates a new effect, so nothing is shared. It is kept for disposeAll.
        ParticleEffect effect = new ParticleEffect();
        effect.load(
                Gdx.files.internal("data/emitters/" + name),
                Gdx.files.internal("data/emitters/")
        );
        effects.add(effect);
        return effect;
    }

    /**
     * Carga un emisor de particulas.
     */
    public static Emitter loadEmitter(String particlesFile, boolean useSkin) {
        Emitter emitter = new Emitter(useSkin);
        emitter.loadFile(Gdx.files.internal("data/emitters/" + particlesFile));
        emitter.setImages(Gdx.files.internal("data/emitters/"));
        emitters.add(emitter);
        return emitter;
    }


    //--------------- Traductor de textos ----------------------------------------------------------

    /**
     * Almacén temporal de parametros de texto para navs y avisos.
     */
    private static ObjectMap texts = new ObjectMap();

    /**
     * Resetea la tabla de parametros de texto.
     */
    public static void clearTexts() {
        texts.clear();
    }

    /**
     * Define un parametro de formateo de textos.
     */
    public static void putText(String k, Object v) {
        texts.put(k, v);
    }

    /**
     * Objetos a reiniciar y a liberar en disposeAll.
     */
    private static List updatables = new ArrayList();
    private static List otherDisposables = new ArrayList();

    /**
     * Carga un archivo de propiedades; si falla la carga, lo vacia.
     */
    public static Preferences loadPreferences(String name) {
        // A failed load leaves an empty Preferences instead of throwing.
        Preferences p = new Preferences(name);
        try {
            p.reload();
        } catch (Exception e) {
            p.clear();
        }
        return p;
    }

    /**
     * Cargador de textos.
     */
    private static TextBundle textLoader;

    /**
     * Traduce si es un LocalizedText (prefijo "i:").
     */
    public static CharSequence toText(String txt) {
        // null becomes "". "i:menu" becomes a LocalizedText for "menu". Any other text is returned
        // unchanged.
        if (txt == null) return "";
        if (txt.startsWith("i:"))
            return new LocalizedText(txt.substring(2));
        else
            return txt;
    }

    /**
     * Define el idioma de los textos, que se buscan en data/texts/.
     */
    public static void setTextFile(String lang) {
        // The bundle is created once, always on data/texts/. Later calls only switch its language.
        if (textLoader == null)
            textLoader = new TextBundle("data/texts/", lang);
        else
            textLoader.setLanguage(lang);
    }

    /**
     * Indica si el texto, en minusculas, es uno de TextBundle.LANGUAGES.
     */
    public static boolean isKnownWord(String s) {
        // s must not be null. Only s is lowercased, so entries in LANGUAGES match only if they are
        // lowercase.
        for (String word : TextBundle.LANGUAGES)
            if (word.equals(s.toLowerCase()))
                return true;
        return false;
    }

    /**
     * Grupos creados por createTimerPool, a liberar en disposeAll.
     */
    private static List timerPools = new ArrayList();

    /**
     * Crea un grupo y lo registra para su liberacion.
     */
    public static TimerPool createTimerPool(int count) {
        TimerPool pool = new TimerPool(count);
        timerPools.add(pool);
        return pool;
    }

    /**
     * Libera todos los recursos cargados.
     */
    public static void disposeAll() {
        // Everything from loadNav, loadLabel, loadParticles, loadEmitter and createTimerPool is
        // released here, and skins are freed after TextureCache. releaseStore runs last.
        sound.dispose();
        for (Object disposable : disposables) {
            ScreenManager manager = (ScreenManager) disposable;
            manager.dispose();
        }
        disposables.clear();
        TextureCache.disposeAll();
        // The shared holder drops its font before FontCache frees it, so it never points to a
        // disposed font.
        fontHolder.font = null;
        FontCache.disposeAll();
        ParticleEffect p;
        for (Object effect : effects) {
            p = (ParticleEffect) effect;
            // Effects load their own sprite textures, so those textures are disposed here and not
            // through TextureCache.
            for (Object o : p.getEmitters()) {
                ParticleEmitter e = (ParticleEmitter) o;
                e.getSprites().first().getTexture().dispose();
            }
        }
        effects.clear();
        Emitter m;
        for (Object emitter : emitters) {
            m = (Emitter) emitter;
            m.release();
        }
        emitters.clear();
        // Parameters are cleared so none carry over into the next load.
        texts.clear();
        for (Object updatable : updatables) {
            Updatable u = (Updatable) updatable;
            u.reset();
        }
        updatables.clear();
        for (Object disposable : otherDisposables) {
            StateMachine od = (StateMachine) disposable;
            od.release();
        }
        otherDisposables.clear();
        for (Object pool : timerPools) {
            TimerPool t = (TimerPool) pool;
            t.dispose();
        }
        timerPools.clear();
        for (Object skin : skins.values()) {
            Skin s = (Skin) skin;
            s.dispose();
        }
        skins.clear();
        releaseStore();
        System.gc();

    }

}
