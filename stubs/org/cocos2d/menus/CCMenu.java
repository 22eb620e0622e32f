// Stand-in for the cocos2d engine (no registry serves it): holds menu items, whose positions are
// relative to the menu's; CCDirector hands it the touches.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCMenu extends CCNode {
    /** A null item is skipped. The menu starts at the window centre. */
    public static CCMenu menu(CCMenuItem... items) {
        CCMenu menu = new CCMenu();
        for (CCMenuItem item : items) {
            if (item != null) {
                menu.addChild(item);
            }
        }
        CGSize size = CCDirector.sharedDirector().winSize();
        menu.setPosition(size.width / 2, size.height / 2);
        return menu;
    }

    /** The last item whose box, its content size times its scale, holds the point. */
    public CCMenuItem itemAt(CGPoint point) {
        CCMenuItem found = null;
        for (CCNode child : getChildren()) {
            CGSize size = child.getContentSize();
            float dx = point.x - getPosition().x - child.getPosition().x;
            float dy = point.y - getPosition().y - child.getPosition().y;
            if (Math.abs(dx) <= size.width * child.getScaleX() / 2 && Math.abs(dy) <= size.height * child.getScaleY() / 2) {
                found = (CCMenuItem) child;
            }
        }
        return found;
    }
}
