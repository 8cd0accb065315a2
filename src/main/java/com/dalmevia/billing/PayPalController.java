/*
 * Wraps one process-wide PayPal library instance: prepareSharedController creates it once from the
 * app id, environment and recipient, after which getCheckoutButton and checkoutGood build a
 * checkout button and a checkout Intent for a USD payment to that recipient.
 */
package com.dalmevia.billing;

import android.content.Context;
import android.content.Intent;

import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalPayment;

import java.math.BigDecimal;

public class PayPalController 
{
    public static PayPalController sharedController = null;
    /**
     * Read only by the constructor, so it must be set before prepareSharedController to pick
     * environment 2.
     */
    public static boolean isTesting = false;

    protected PayPal pp;
    protected String recipientEmail;
	
    
    public static void prepareSharedController(Context context, String appID, boolean isSandBox, String recipientEmail)
    {
        // Once an instance exists, later calls with other arguments are ignored.
        if(sharedController == null)
        	sharedController = new PayPalController(context, appID, isSandBox, recipientEmail);
	}
	
	public static PayPalController sharedController()
	{
		return sharedController;
	}
	
	protected PayPalController(Context context, String appID, boolean isSandBox, String recipientEmail)
	{	
		// PayPal environment: 0 or 1 depending on isSandBox, 2 while testing
		int environmentAlternative = isSandBox? 0: 1;
		this.pp = PayPal.initWithAppID(context, appID, isTesting ? 2 : environmentAlternative);
		
        this.recipientEmail = recipientEmail;
	}
	
	
    public CheckoutButton getCheckoutButton(Context context)
    {
        return pp.getCheckoutButton(context, 1, 0);
    }
	
	public Intent checkoutGood(Context context, String price)
	{  		
		PayPalPayment payment = new PayPalPayment();
        // new BigDecimal(price) throws NumberFormatException for text such as "4,99"; "4.99" gives
        // an exact subtotal of 4.99.
        payment.setSubtotal(new BigDecimal(price));
        payment.setCurrencyType("USD");
        payment.setRecipient(recipientEmail);
        payment.setPaymentType(0);
        Intent checkoutIntent = PayPal.getInstance().checkout(payment, context);

        return checkoutIntent;
	}
}
