// Stand-in for the cocos2d engine (no registry serves it): a named rect of a sprite sheet.
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;

public class CCSpriteFrame {
    final String name;
    final CGSize size;

    CCSpriteFrame(String name, CGSize size) {
        this.name = name;
        this.size = size;
    }

    public String getName() {
        return name;
    }
}
