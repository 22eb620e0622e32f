// Stand-in for the cocos2d engine (no registry serves it): the game builds image items from
// sprites, so its calls resolve to CCMenuItemSprite's.
package org.cocos2d.menus;

public class CCMenuItemImage extends CCMenuItemSprite {
}
