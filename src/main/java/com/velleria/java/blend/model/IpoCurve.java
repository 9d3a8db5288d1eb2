/*
 * Binds one IpoChannel to a live keyframe list that callers fill.
 */
package com.velleria.java.blend.model;

import java.util.ArrayList;
import java.util.List;

public final class IpoCurve extends NamedElement
{
    private IpoChannel channel;
    private List keyframes;

    public IpoCurve(String channelName)
    {
        // valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
        // null.
        this.channel = IpoChannel.valueOf(channelName);
        this.keyframes = new ArrayList();
    }

    public final IpoChannel getChannel()
    {
        return channel;
    }

    public final List getKeyframes()
    {
        return keyframes;
    }

    public final String toString()
    {
        // Shows channel and keyframe count, e.g. locationX{4}.
        return channel + "{" + keyframes.size() + "}";
    }
}
