/*
 * A sprite node that polls a DPad each frame. While the DPad is active or triggered, it updates or
 * renders the stage through the camera whose index equals this sprite's frameIndex. Held left and
 * down directions are forwarded to the shared sequencer as step begin and step end events.
 */
package com.velleria.lib.core;

import com.velleria.lib.app.Game;

public final class ControlNode extends SpriteBase {
    
    private DPad dpad;
    
    private ControlNode(short id, String name, short materialIndex, short centerIndex, short initialFrameIndex, short sheetIndex,
            float threshold, float innerRadius, float outerRadius, float centerOffsetX, float centerOffsetY) {
        super(id, name, materialIndex, centerIndex, initialFrameIndex, sheetIndex);
        dpad = new DPad(threshold, innerRadius, outerRadius, centerOffsetX, centerOffsetY);
    }
    
    public static ControlNode create(short id, String name, short materialIndex, short centerIndex, short initialFrameIndex, short sheetIndex,
                float threshold, float innerRadius, float outerRadius, float centerOffsetX, float centerOffsetY) {
        return new ControlNode(id, name, materialIndex, centerIndex, initialFrameIndex, sheetIndex, threshold, innerRadius,
                    outerRadius, centerOffsetX, centerOffsetY);
    }
    
    @Override
    public final void postUpdate() {
        dpad.update(Game.clock.frame);
        if (dpad.inputActive) {
            // The clock is rewound for the DPad and popped afterwards, and the stage's camera
            // index is swapped and then restored, so the stage keeps its own camera choice after
            // the call.
            Game.clock.rewind(dpad);
            short last = stage.cameraIndex;
            stage.cameraIndex = frameIndex;
            stage.postUpdate();
            stage.cameraIndex = last;
            Game.clock.pop();
        }
        // The two checks are independent, so one frame can send both a begin and an end step.
        if (dpad.leftHeld) {
            Registry.sequencer.onStepBegin(this);
        }
        if (dpad.downHeld) {
            Registry.sequencer.onStepEnd(this);
        }
    }
    
    @Override
    public final void render() {
        if (dpad.isTriggered()) {
            short last = stage.cameraIndex;
            stage.cameraIndex = frameIndex;
            stage.render();
            stage.cameraIndex = last;
        }
    }

}
