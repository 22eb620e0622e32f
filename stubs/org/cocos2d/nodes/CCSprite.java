// Stand-in for the cocos2d engine (no registry serves it): a sprite keeps its frame or image
// size; nothing is drawn.
package org.cocos2d.nodes;

import java.io.DataInputStream;
import java.io.IOException;

import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
    private CCSpriteFrame displayFrame;

    /** The sprite of a cached frame; a missing frame fails with its name. */
    public static CCSprite sprite(String frameName, boolean isFrame) {
        CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(frameName);
        if (frame == null) {
            throw new IllegalArgumentException("sprite frame not found: " + frameName);
        }
        CCSprite sprite = new CCSprite();
        sprite.setDisplayFrame(frame);
        return sprite;
    }

    /** The sprite of a whole PNG in the assets, sized from the PNG's header. */
    public static CCSprite sprite(String file) {
        try (DataInputStream in = new DataInputStream(CCDirector.sharedDirector().openAsset(file))) {
            in.skipBytes(16);
            CCSprite sprite = new CCSprite();
            sprite.contentSize = CGSize.make(in.readInt(), in.readInt());
            return sprite;
        } catch (IOException e) {
            throw new RuntimeException("image not found: " + file, e);
        }
    }

    public void setDisplayFrame(CCSpriteFrame frame) {
        displayFrame = frame;
        contentSize = CGSize.make(frame.size.width, frame.size.height);
    }

    public CCSpriteFrame getDisplayFrame() {
        return displayFrame;
    }
}
