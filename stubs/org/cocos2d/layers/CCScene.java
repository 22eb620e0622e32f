// Stand-in for the cocos2d engine (no registry serves it): only what the game calls.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {
    public static CCScene node_2() {
        return new CCScene();
    }
}
