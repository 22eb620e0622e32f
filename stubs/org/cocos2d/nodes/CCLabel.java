// Stand-in for the cocos2d engine (no registry serves it): a label holds its text and loads its
// font from the assets; nothing is drawn.
package org.cocos2d.nodes;

import android.graphics.Typeface;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCLabel extends CCSprite {
    public enum TextAlignment {
        CENTER
    }

    private String text;
    private ccColor3B color = ccColor3B.ccWHITE;

    private CCLabel(String text, String fontName) {
        Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(), fontName + ".ttf");
        this.text = text;
    }

    public static CCLabel makeLabel(String text, String fontName, float size) {
        return new CCLabel(text, fontName);
    }

    public static CCLabel makeLabel(String text, CGSize dimensions, TextAlignment alignment, String fontName, float size) {
        CCLabel label = new CCLabel(text, fontName);
        label.contentSize = CGSize.make(dimensions.width, dimensions.height);
        return label;
    }

    public void setString(String text) {
        this.text = text;
    }

    public String getString() {
        return text;
    }

    public void setColor(ccColor3B color) {
        this.color = color;
    }
}
