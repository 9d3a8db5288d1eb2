/*
 * Builds and draws the scene-selection menu as a libgdx Stage. A scrollable column has one button
 * per scene name, and beside it a column holds a title and two option check boxes. Every widget
 * shares one MenuClickListener. setSceneNames must be called before create, because create loops
 * over the array. show and hide add the stage to input and remove it again, and dispose frees it.
 */
package com.velleria.flicko.preview;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.velleria.lib.app.Director;
import com.velleria.lib.app.Game;
import com.velleria.lib.assets.Assets;
import com.velleria.lib.core.Registry;
import com.velleria.lib.gfx.opengl.GraphicsContext;
import com.velleria.lib.input.InputManager;

public final class SceneMenu extends Director {

    private Stage stage;
    private String[] sceneNames;
    PreviewListener listener; // read by MenuClickListener

    @Override public void create() {
        super.create();
        // The stage is sized to the window as it is when create runs.
        stage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);

        ClickListener menuClickListener = new MenuClickListener(this);
        // The skin's json and png are both read from the classpath under this package's ui folder.
        String uiRoot = "com/velleria/flicko/preview/ui";
        Skin skin = new Skin(Assets.classpathFile(uiRoot + "/uiskin.json"),
                Assets.classpathFile(uiRoot + "/uiskin.png"));

        Table scenesTable = new Table();
        scenesTable.width(150);
        scenesTable.debug();
        for (String sceneName : sceneNames) {
            // The scene named "design" never gets a button.
            if (sceneName.equals("design")) continue;
            // The actor name "scene" plus the name is what MenuClickListener checks. The visible
            // text stays the bare name.
            TextButton sceneButton = new TextButton(sceneName, skin.getStyle(TextButtonStyle.class), "scene" + sceneName);
            sceneButton.setClickListener(menuClickListener);
            scenesTable.add(sceneButton);
            scenesTable.row();
        }

        ScrollPane scrollPane = new ScrollPane(scenesTable, skin);
        // Horizontal scrolling is off and vertical is on, so a long list scrolls downward inside
        // the 300-wide, full-height pane.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.width = 300;
        scrollPane.height = Gdx.graphics.getHeight();

        Table optionsTable = new Table();
        // Each cell of the options table is left-aligned and indented 30 unless a cell overrides
        // it.
        optionsTable.defaults().align("left").padLeft(30); // default padding

        // The title shows Registry.header as the version.
        Label titleLabel = new Label("Preview - version(" + Registry.header + ")", skin);
        optionsTable.add(titleLabel);

        optionsTable.row();
        Label titleOptionsLabel = new Label("Options", skin);
        optionsTable.add(titleOptionsLabel);

        CheckBox drawWireButton = new CheckBox("draw wire", skin);
        // row before each add puts every check box on a line of its own.
        optionsTable.row();
        drawWireButton.setClickListener(menuClickListener);
        optionsTable.add(drawWireButton);

        CheckBox forceLowEndMode = new CheckBox("low-end device display", skin);
        optionsTable.row();
        forceLowEndMode.setClickListener(menuClickListener);
        optionsTable.add(forceLowEndMode);

        // The root table spans the whole window, with the scene list in the first cell and the
        // options in the second.
        Table rootTable = new Table();
        rootTable.width = Gdx.graphics.getWidth();
        rootTable.height = Gdx.graphics.getHeight();
        rootTable.add(scrollPane);
        rootTable.add(optionsTable);
        stage.addActor(rootTable);
    }

    @Override public void render() {
        super.render();
        stage.getSpriteBatch().setColor(Color.WHITE);
        // The scene's face culling would hide the flat widgets.
        Gdx.gl.glDisable(GL10.GL_CULL_FACE);
        // Actions advance by the game clock's delta before drawing, so each frame shows the
        // updated widgets.
        stage.act(Game.clock.delta);
        stage.draw();
    }

    /**
     * The array is stored as given and read only when create runs.
     */
    public void setSceneNames(String[] sceneNames) {
        this.sceneNames = sceneNames;
    }

    public void setListener(PreviewListener listener) {
        this.listener = listener;
    }

    /**
     * The stage receives input only while the menu is shown, and hide removes it again.
     */
    @Override public void show() {
        super.show();
        // Texture state is reset on each show, before the stage starts taking input.
        GraphicsContext.capabilities.resetTextureState();
        InputManager.addProcessor(stage);
    }

    @Override public void hide() {
        super.hide();
        InputManager.removeProcessor(stage);
    }

    @Override public void dispose() {
        super.dispose();
        stage.dispose();
    }
}
