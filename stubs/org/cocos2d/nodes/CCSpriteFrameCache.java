// Stand-in for the cocos2d engine (no registry serves it): reads the sprite sheets' plists from
// the app's assets and keeps their frames by name. No texture is loaded, only checked for.
package org.cocos2d.nodes;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.cocos2d.types.CGSize;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CCSpriteFrameCache {
    private static final CCSpriteFrameCache shared = new CCSpriteFrameCache();
    private final Map<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

    public static CCSpriteFrameCache sharedSpriteFrameCache() {
        return shared;
    }

    /** Reads an XML plist: frames maps each name to a dict whose frame is {{x,y},{w,h}}. */
    public void addSpriteFrames(String plist) {
        Element root;
        try (InputStream in = CCDirector.sharedDirector().openAsset(plist)) {
            root = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getDocumentElement().getElementsByTagName("dict").item(0);
        } catch (Exception e) {
            throw new RuntimeException("cannot read " + plist, e);
        }
        Element frameDict = valueOf(root, "frames");
        for (Element key = firstElement(frameDict.getFirstChild()); key != null; key = nextElement(nextElement(key))) {
            String name = key.getTextContent();
            String[] rect = valueOf(nextElement(key), "frame").getTextContent().replaceAll("[{}\\s]", "").split(",");
            frames.put(name, new CCSpriteFrame(name, CGSize.make(Float.parseFloat(rect[2]), Float.parseFloat(rect[3]))));
        }
        String texture = valueOf(valueOf(root, "metadata"), "textureFileName").getTextContent();
        try {
            CCDirector.sharedDirector().openAsset(texture).close();
        } catch (IOException e) {
            throw new RuntimeException("texture of " + plist + " missing: " + texture, e);
        }
    }

    public CCSpriteFrame spriteFrameByName(String name) {
        return frames.get(name);
    }

    /** The element after the key of that name in a plist dict. */
    private static Element valueOf(Element dict, String keyName) {
        for (Element key = firstElement(dict.getFirstChild()); key != null; key = nextElement(nextElement(key))) {
            if (key.getTextContent().equals(keyName)) {
                return nextElement(key);
            }
        }
        throw new IllegalArgumentException("plist has no " + keyName);
    }

    private static Element firstElement(Node node) {
        while (node != null && !(node instanceof Element)) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static Element nextElement(Element element) {
        return firstElement(element.getNextSibling());
    }
}
