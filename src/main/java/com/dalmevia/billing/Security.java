/*
 * Verifies signed purchase data from the market and tracks nonces issued for purchase-detail
 * requests. generateNonce records each nonce in a static set. getVerifiedPurchases checks the
 * SHA1withRSA signature against a key rebuilt by decodePublicKey, requires the data's nonce to be
 * in that set, parses the orders into VerifiedPurchase objects and removes the nonce. The key and
 * its Base64 text are cleared after each verification, so every check decodes them again.
 */
package com.dalmevia.billing;

import android.util.Log;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;

import org.cocos2d.utils.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Security-related methods: nonce handling and verification of signed
 * purchase data on the device.
 */
public class Security 
{
	  private static final String LOG_TAG = "Security";

	  private static final String KEY_FACTORY_ALGORITHM = "RSA";
	  private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";
 
	  /**
	   * Holds the real key's Base64 text only between decodePublicKey and its use; null at other
	   * times.
	   */
	  private static String REAL_PUBKEY_BASE64 = null;
	  
	  // Public key, stored with each byte XOR-ed with its index
	  private static String SHUFFLED_PUBKEY_BASE64 = "MIMDITQIAA4ij0KN+wAPDhEUEhCWFBkXKJsbER6fHx4gpEdsgHigJbZJszsg6F+EltbkWvjsPIqRH+o7nB8pfbg6jz4IaX1zT13emLMflkYSgdSxJPqnBwiYNHemv6uoSVOKZJZj9Qr7kLdMKqAPlTydeN+XPrCKYQlK8hYudjSP4qN90eIZ94RCO5SEp3rHodZ6CM93sCGLoWt6Po40/vH9xgVffnw+2ze3elsoc3pobxxrN/7h9ZQfjjWYl+0Upl/fI/LxQV5B5dMuN+8xrqM5ojuT7fWeOmPX2OwZy4SmWcOnIG0DRb76Qk4GROPpAe8i6xB8UYk/sfe8vZ6wFCvy9crYPmAvcy+V8coWRzcovW/FPsFVDlrHxdwLLdOitSMhIiQk";	
	  private static PublicKey mPubKey = null;
	  
	  private Security() 
	  {
	  // Do nothing -- just supress the constructor.
	  }
	  private static final SecureRandom sPRNG= new SecureRandom();
	  
	  /**
	   * Nonces issued and not yet consumed by a successful getVerifiedPurchases.
	   */
	  private static HashSet<Long> sKnownNonces = new HashSet<Long>();
	
	  /**
	   * One parsed order; notificationId is null when the order had none, and developerPayload is
	   * null when absent.
	   */
	  public static class VerifiedPurchase 
	  {
		  public PURCHASE_STATE purchaseState;
		  public String notificationId;
		  public String productId;
		  public String orderId;
		  public long purchaseTime;
		  public String developerPayload;

		  public VerifiedPurchase(PURCHASE_STATE purchaseState, String notificationId, String productId, String orderId, long purchaseTime, String developerPayload) 
		  {
			  this.purchaseState = purchaseState;
			  this.notificationId = notificationId;
			  this.productId = productId;
			  this.orderId = orderId;
			  this.purchaseTime = purchaseTime;
			  this.developerPayload = developerPayload;
		  }
	  }
		
/**
 * Generates a nonce (a random number used once).
 */
public static long generateNonce() 
{
  long nonce;
  // Redraws on a clash with a pending nonce, so no two outstanding requests share one.
  do 
  {
	  nonce = sPRNG.nextLong();
  } while (isNonceKnown(nonce));
  sKnownNonces.add(nonce);
  return nonce;
}

public static boolean isNonceKnown(long nonce) 
{
  return sKnownNonces.contains(nonce);
}

public static void removeNonce(long nonce) 
{
  sKnownNonces.remove(nonce);
}

  /**
   * Verifies the signature with the decoded public key, then clears the key.
   */
  private static boolean verifySignature(String signedData, String signature) 
  {
	  mPubKey = decodePublicKey();
	
	  boolean bReturn = verifySignature(mPubKey, signedData, signature);
	  mPubKey = null;
	  REAL_PUBKEY_BASE64 = null;
	  return bReturn;
  }	  

  /**
   * Verifies that the data was signed with the given signature, and returns
   * the purchases. The data is in JSON format and contains
   * the nonce and orders array.
   *
   * @param signedData the signed JSON string (signed, not encrypted)
   * @param signature the signature for the data, signed with the private key
   */
  public static ArrayList<VerifiedPurchase> getVerifiedPurchases(String signedData, String signature) 
  {
	  JSONObject jObject;
	  boolean verified = false;
	  JSONArray jTransactionsArray = null;
	  int numTransactions = 0;
	  long nonce = 0L;
	
	  // A null or empty signature skips verification and leaves verified false; PURCHASED orders
	  // are then dropped below, while other states are kept.
	  if (signature != null && signature.length() != 0) 
	  {
		  verified = verifySignature(signedData, signature);
		  if (!verified)
		  {
			  Log.w(LOG_TAG, "Signature Verification Failed");
			  return null;
		  }
	  }

	  try 
	  {
		  jObject = new JSONObject(signedData);
         
		  // Check for the nonce
		  nonce = jObject.optLong("nonce");
		
		  // With no "orders" array, numTransactions stays 0, so the result is an empty list and
		  // the nonce is still consumed.
		  jTransactionsArray = jObject.optJSONArray("orders");
		  if (jTransactionsArray != null) 
		  {
			  numTransactions = jTransactionsArray.length();
		  }
    
	  } 
	  catch (JSONException e) 
	  {
		  return null;
	  }
		
	  if (!isNonceKnown(nonce)) 
	  {
		  Log.w(LOG_TAG, "Nonce not found: " + nonce);
		  return null;
	  }
	
	  ArrayList<VerifiedPurchase> purchases = new ArrayList<VerifiedPurchase>();
	  try 
	  {
		  for (int i = 0; i < numTransactions; i++) 
		  {
			  JSONObject jElement = jTransactionsArray.getJSONObject(i);
				
			  int response = jElement.getInt("purchaseState");
			  PURCHASE_STATE purchaseState = PURCHASE_STATE.get(response);
			  String productId = jElement.getString("productId");
			  long purchaseTime = jElement.getLong("purchaseTime"); 
			  // orderId defaults to "" and developerPayload to null; purchaseState, productId and
			  // purchaseTime are required, and a missing one discards the whole batch with null.
			  String orderId = jElement.optString("orderId", ""); 
			  String notifyId = null; 
			  if (jElement.has("notificationId"))
			  {
				  notifyId = jElement.getString("notificationId"); 
			  }
				
			  String developerPayload = jElement.optString("developerPayload", null); 
				
			  if (purchaseState == PURCHASE_STATE.PURCHASED && !verified) 
			  {
				  Log.w(LOG_TAG, "WARNING: unsigned order detected, skipping it.");
				  continue;
			  }
			  purchases.add(new VerifiedPurchase(purchaseState, notifyId, productId, orderId, purchaseTime, developerPayload));
		  }
	  }
	  catch (JSONException e) 
	  {
		  Log.e(LOG_TAG, "JSON exception: ", e);
		  return null;
	  }
	  // The nonce is removed only on success, so the same signed data sent again is rejected;
	  // failed calls leave it pending.
	  removeNonce(nonce);
	  return purchases; 
  	}

  /**
   * Verifies that the signature from the server matches the computed
   * signature on the data.  Returns true if the data is correctly signed.
   *
   * @param pubKey public key associated with the developer account
   * @param signedData signed data from server
   * @param signature server signature
   * @return true if the data and signature match
   */
  private static boolean verifySignature(PublicKey pubKey, String signedData, String signature) 
  {
      try {
          Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
          sig.initVerify(pubKey);
          // These bytes must match exactly the bytes the server signed.
          sig.update(signedData.getBytes());
          if (!sig.verify(Base64.decode(signature, 0))) 
          {
              Log.i(LOG_TAG, "Signature Failed Validation");
              return false;
          }
          return true;
      } catch (NoSuchAlgorithmException e) 
      {
    	  	e.printStackTrace();
      } 
      catch (InvalidKeyException e) 
      {
    	  	e.printStackTrace();
      } 
      catch (SignatureException e) 
      {
    	  	e.printStackTrace();
      } 
      catch (IOException e) 
      {
    	  	e.printStackTrace();
      }
      // Reached after any caught exception, which counts as a failed verification.
      Log.e(LOG_TAG, "Signature Verification Failed");
      return false;
  }
  
  private static PublicKey decodePublicKey()
  {
	  // When real key text is already held, this branch recomputes the stored XOR form from it and
	  // logs it; otherwise the real text is derived from the stored form. Either way the real text
	  // then feeds the KeyFactory.
	  if (REAL_PUBKEY_BASE64!=null)
	  {
          try 
          {
			byte[] REAL_BYTES = Base64.decode(REAL_PUBKEY_BASE64,0);
			int keylen = REAL_BYTES.length;
			for (int i=0;i<keylen;i++)
			{
				REAL_BYTES[i] = (byte)(((int)REAL_BYTES[i] ^ i) % 256); 
			} 
			SHUFFLED_PUBKEY_BASE64 = new String(Base64.encodeBytes(REAL_BYTES,0));
			Log.i(LOG_TAG, "SHUFFLED_PUBKEY:"+SHUFFLED_PUBKEY_BASE64);
          }
		catch (IOException e) 
          {
			e.printStackTrace();
		}
	  } 
	  else 
	  {
		  try 
		  {
			  byte[] SHUFFLED_BYTES = Base64.decode(SHUFFLED_PUBKEY_BASE64,0);
			  int keylen = SHUFFLED_BYTES.length;
			  for (int i=0;i<keylen;i++)
			  {
				  // The int is sign-extended, but the cast back to byte keeps only the low 8 bits,
				  // so index 300 (0x12C) acts as XOR with 0x2C.
				  SHUFFLED_BYTES[i] = (byte)(((int)SHUFFLED_BYTES[i] ^ i) % 256); 
			  } 
		  
			  REAL_PUBKEY_BASE64 = new String(Base64.encodeBytes(SHUFFLED_BYTES,0));
		  } 
		  catch (IOException e) 
		  {
			  e.printStackTrace();
		  }
	  }
	  
      try 
      {
          byte[] decodedKey = Base64.decode(REAL_PUBKEY_BASE64,0);
          // Cleared right after decoding so the key text does not stay in memory between calls.
          REAL_PUBKEY_BASE64 = null;          
          KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
          return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
      } 
      catch (NoSuchAlgorithmException e) 
      {
          // A missing RSA provider or bad Base64 becomes a RuntimeException and a malformed key an
          // IllegalArgumentException; both propagate out of getVerifiedPurchases.
          throw new RuntimeException(e);
      } 
      catch (InvalidKeySpecException e) 
      {
          Log.e(LOG_TAG, "Invalid key specification.");
          throw new IllegalArgumentException(e);
      } 
      catch (IOException e) 
      {
          throw new RuntimeException(e);
      }
	  
  }
}
