// Stand-in for the cocos2d engine (no registry serves it): nothing is drawn, so no fade either;
// the scene is handed on as it is.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

public class CCFadeTransition {
    public static CCScene transition_2(float seconds, CCScene scene) {
        return scene;
    }
}
