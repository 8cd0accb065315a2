// Stand-in for the cocos2d renderer (not in the repository): a layer filled with one colour.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCNode {
    public static CCColorLayer node(ccColor4B color) {
        CCColorLayer layer = new CCColorLayer();
        layer.setColor(ccColor3B.ccc3(color.r, color.g, color.b));
        layer.setOpacity(color.a);
        return layer;
    }
}
