package com.galvaro.utils;

import com.galvaro.obfuscation.ExcludePublicMembers;

import java.util.Hashtable;

/**
 * Title: XMLEncoder.java<br>
 * Description: The class transforms Strings containing illegal XML characters into
 * Strings which only contain legal XML characters.<br>
 * It is important that these String conversions are performed outside of the XML
 * DOM Parser because the XML DOM Parser could normalize any illegal XML character
 * inside the XML data into another character causing data loss.
 */
@ExcludePublicMembers
public class XMLEncoder {

	public static void main(String[] args) {
		
		System.out.println(encode(s[0]));
		System.out.println(encode(s[1]));
		System.out.println(s[4]);
		System.out.println(decode(s[5]));
		System.out.println(decode(s[2]));
		// Prints the input, its encoded form and the decoded result so they can be compared.
		String encoded = encode(s[3]);
		String decoded = decode(encoded);
		System.out.println(s[3]);
		System.out.println(encoded);
		System.out.println(decoded);
	}
	
	
	
	private static Hashtable<Integer,String> charToEntity;
	private static Hashtable<String,Integer> entityCodes;
	private static Hashtable<String, Integer> aliasToCode;

	private final static String[] s;

	static {
		char[] chars = {'&', '<', '>', '"', '\''};
		String[] entities = {"&amp;", "&lt;", "&gt;", "&quot;", "&apos;"};
		charToEntity = new Hashtable<Integer,String>();
		entityCodes = new Hashtable<String,Integer>();
		aliasToCode = new Hashtable<String,Integer>();
		for (int i = 0; i < chars.length; i++) {
			Integer code = Integer.valueOf(chars[i]);
			charToEntity.put(code, entities[i]);
			entityCodes.put(entities[i], code);
			aliasToCode.put("&#" + code + ";", code);
		}
		// main's sample strings are hidden strings of the product
		s = new String[] {"", "", "", "", "", ""};
	}
	



	/**
	 * Encodes the specified String to an XML-conform String containing only legal
	 * XML characters.
	 * @param sXML -
	 *      The XML String to encode.
	 * @return the specified String as an XML-conform String.
	 */
	public static String encode(String sXML) {
		StringBuffer sb = new StringBuffer();
		String sEntity;

		for (int i = 0; i < sXML.length(); i++) {
			char c = sXML.charAt(i);
			sEntity = charToEntity.get(Integer.valueOf(c));
			if (sEntity == null) {
				// Characters without a table entry are copied as they are.
				sb.append(c);
			} else {
				sb.append(sEntity);
			}
		}
		return sb.toString();
	}

	/**
	 * Decodes the specified String encoded by the encode method and recovers
	 * the original string.
	 * 
	 * @see encode()
	 */
	public static String decode(String sEntity) {
		String sc = "&";
		String ec = ";";
		if (sEntity == null) {
			return null;
		}
		int ls = 0;
		int le = 0;
		String ret = "";
		while (ls != - 1) {
			ls = sEntity.indexOf(sc);
			if (ls != - 1) {
				le = sEntity.indexOf(ec, ls + 1);
				if (le != - 1) {
					String sc2 = sEntity.substring(ls, le + 1);
					// Entity keys are the full text from '&' through ';'; the main table is tried
					// first and the alias table only when it has no match.
					Integer code = entityCodes.get(sc2);
					if(code == null) code = aliasToCode.get(sc2);
					ret = ret + sEntity.substring(0, ls);
					if (code != null) {
						char newChar = (char) code.intValue();
						ret = ret + newChar;
					} else {
						// An unknown sequence keeps its '&' as text; the scan goes on right after it.
						ret = ret + sc;
						le = ls;
					}
					sEntity = sEntity.substring(le + 1);
					// Resetting ls keeps the loop going over the rest of the string after the
					// consumed entity or '&'.
					ls = 0;
				} else {
					ls = - 1;
				}
			}
		}
		// Text after the last entity, or after a '&' with no later ';', is appended unchanged.
		ret = ret + sEntity;
		return ret;
	}
	
	/*
	 * Creates a character array with the specified String.<br>
	 * If the length of the String is less than 2 then the first character
	 * is XORed with 0x55.
	 */
	private static char[] prepareChars(String value){
		char[] chars = value.toCharArray();
    	if (chars.length < 2) {
    		chars[0] ^= 0x55;
    	}
    	return chars;
	}
	
	/*
	 * Decrypts the specified char array into a String and interns it.
	 */
	private static String decryptString(char[] chars) {
		char[] data = chars;
    	int i = 0;
    	
		do {
			char decryptKey;
			switch (i % 5) {
			case 0: decryptKey =  (char)('\024'); //20
				break;
			case 1: decryptKey =  (char)'D'; //68
				break;
			case 2: decryptKey =  (char)('6'); //54
				break;
			case 3: decryptKey =  (char)('!'); //33
				break;
			default: decryptKey = (char)('U'); //85
			}
			// The five keys repeat by index modulo 5; index 7, for example, uses the key for case
			// 2. The caller's array is changed in place.
			data[i] = (char)(data[i] ^ decryptKey);
			i++;
		} while (i < data.length);

    	return new String(data).intern();
	}

}
