// Stand-in for the cocos2d engine (no registry serves it): a toggle shows one of its items and
// advances to the next, wrapping, before its selector runs.
package org.cocos2d.menus;


public class CCMenuItemToggle extends CCMenuItem {
    private CCMenuItem[] items;
    private int selectedIndex;

    public static CCMenuItemToggle item(Object target, String selector, CCMenuItem... items) {
        CCMenuItemToggle toggle = new CCMenuItemToggle();
        toggle.target = target;
        toggle.selector = selector;
        toggle.items = items;
        toggle.setSelectedIndex(0);
        return toggle;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        contentSize = items[index].getContentSize();
    }

    public int selectedIndex() {
        return selectedIndex;
    }

    @Override
    public void activate() {
        setSelectedIndex((selectedIndex + 1) % items.length);
        super.activate();
    }
}
