// Stand-in for the cocos2d engine (no registry serves it): an item sized by its normal image.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemSprite extends CCMenuItem {
    public static CCMenuItemSprite item(CCSprite normal, CCSprite selected) {
        return item(normal, selected, null, null, null);
    }

    public static CCMenuItemSprite item(CCSprite normal, CCSprite selected, Object target, String selector) {
        return item(normal, selected, null, target, selector);
    }

    public static CCMenuItemSprite item(CCSprite normal, CCSprite selected, CCSprite disabled, Object target, String selector) {
        CCMenuItemSprite item = new CCMenuItemSprite();
        item.contentSize = normal.getContentSize();
        item.target = target;
        item.selector = selector;
        return item;
    }
}
