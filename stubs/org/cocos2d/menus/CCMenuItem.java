// Stand-in for the cocos2d engine (no registry serves it): an item calls its target's public
// method selector(Object sender) by name when activated.
package org.cocos2d.menus;

import java.lang.reflect.InvocationTargetException;

import org.cocos2d.nodes.CCNode;

public abstract class CCMenuItem extends CCNode {
    Object target;
    String selector;

    public void activate() {
        if (target == null || selector == null) {
            return;
        }
        try {
            target.getClass().getMethod(selector, Object.class).invoke(target, this);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no selector " + selector, e);
        }
    }

    public String getSelector() {
        return selector;
    }
}
