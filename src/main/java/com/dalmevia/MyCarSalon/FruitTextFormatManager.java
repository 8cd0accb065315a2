/*
 * Adds this game's named text styles to the inherited format map after the base defaults are
 * registered. It first adds a run of plain centred white formats keyed by size, then bold styles
 * for titles, buttons, the menu bar, item and purchase labels, and report text. Each key gets its
 * own new TextFormat, so the map never holds one object under two keys, and editing one entry
 * later leaves the others unchanged.
 */
package com.dalmevia.MyCarSalon;

import com.dreamcortex.text.TextFormat;
import com.dreamcortex.text.TextFormatManager;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class FruitTextFormatManager extends TextFormatManager
{
	
	@Override
	public void initDefaultTextFormat()
	{
		// Base defaults are registered first, and the formats below are added on top of them.
		super.initDefaultTextFormat();
		
		TextFormat format;
		
		// Plain formats keyed by font size
		for(int i = 10; i <= 30; i++)
		{
			format = new TextFormat();
			format.fontFile = "";
			format.alignment = CCLabel.TextAlignment.CENTER;
			format.fontSize = i;
			format.color = ccColor3B.ccWHITE;
			
			_textFormatHashMap.put("" + i, format);
		}
		
		// Title
		{
			// The title and button styles have identical settings but are separate objects.
			format = new TextFormat();
			format.fontFile = "Helvetica Bold.ttf";
			format.alignment = CCLabel.TextAlignment.CENTER;
			format.fontSize = 18;
			format.color = ccColor3B.ccWHITE;
			
			_textFormatHashMap.put("myCarSalonTitle", format);
		}
		
		// Button
		{
			format = new TextFormat();
			format.fontFile = "Helvetica Bold.ttf";
			format.alignment = CCLabel.TextAlignment.CENTER;
			format.fontSize = 18;
			format.color = ccColor3B.ccWHITE;
			
			_textFormatHashMap.put("myCarSalonButton", format);
		}
		
		{
			// Menu bar labels are left aligned, word-wrapped and size 14.
			format = new TextFormat();
			format.fontFile = "Helvetica Bold.ttf";
			format.alignment = CCLabel.TextAlignment.LEFT;
			format.fontSize = 14;
			format.color = ccColor3B.ccWHITE;
			format.wordWrap = true;
			
			_textFormatHashMap.put("menuBarLabel", format);
		}

		// Consume Item label
		{
			format = new TextFormat();
			format.fontFile = "Helvetica Bold.ttf";
			format.alignment = CCLabel.TextAlignment.LEFT;
			format.fontSize = 15;
			format.color = ccColor3B.ccWHITE;
			
			_textFormatHashMap.put("consumItemLabel", format);
		}
		
		{
			format = new TextFormat();
			format.fontFile = "Helvetica Bold.ttf";
			// Cost text wraps within a width of 118; the name and description formats below use
			// 268.
			format.dimensions = CGSize.make(118, 0);
			format.alignment = CCLabel.TextAlignment.LEFT;
			format.fontSize = 18;
			format.color = ccColor3B.ccWHITE;
			format.wordWrap = true;
			
			_textFormatHashMap.put("mPurchaseItemCostFont", format);
			
		}
		
		{
			format = new TextFormat();
			format.fontFile = "Helvetica Bold.ttf";
			format.dimensions = CGSize.make(268, 0);
			format.alignment = CCLabel.TextAlignment.LEFT;
			format.fontSize = 14;
			format.color = ccColor3B.ccWHITE;
			format.wordWrap = true;
			
			_textFormatHashMap.put("mPurchaseItemNameFont", format);
			
		}
		
		{
			format = new TextFormat();
			format.fontFile = "Helvetica Bold.ttf";
			format.dimensions = CGSize.make(268, 0);
			format.alignment = CCLabel.TextAlignment.LEFT;
			format.fontSize = 14;
			format.color = ccColor3B.ccWHITE;
			format.wordWrap = true;
			
			_textFormatHashMap.put("mPurchaseItemDescFont", format);
			
		}
		
		{
			// Centred bold size 18 for report text.
			format = new TextFormat();
			format.fontFile = "Helvetica Bold.ttf";
			format.alignment = CCLabel.TextAlignment.CENTER;
			format.fontSize = 18;
			format.color = ccColor3B.ccWHITE;
			
			_textFormatHashMap.put("mReportText", format);
		}
	}

}
