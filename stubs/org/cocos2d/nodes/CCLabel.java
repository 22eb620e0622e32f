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

    private CCLabel(String text, String fontName) {
        Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(), fontName + ".ttf");
        this.text = text;
    }

    public static CCLabel makeLabel(String text, String fontName, float size) {
        return new CCLabel(text, fontName);
    }

    public static CCLabel makeLabel(String text, CGSize dimensions, TextAlignment alignment, String fontName, float size) {
        return new CCLabel(text, fontName);
    }

    public void setString(String text) {
        this.text = text;
    }

    public String getString() {
        return text;
    }

    /** Nothing is drawn, so the colour changes nothing. */
    public void setColor(ccColor3B color) {
    }
}
