package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.garvolio.garvolioFMluozhixiang.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * app helper
 */
public final class AppUtils {

	static FileInputStream inputStream = null;
	static FileOutputStream outputStream = null;
	static byte buffer[] = null;
	
	public static final HashMap htmlEntities = new HashMap();
	static {
		htmlEntities.put("quot", new Character((char) 34)); /* quotation mark = APL quote, U+0022 ISOnum */
        htmlEntities.put("", new Character((char) 38)); /* ampersand, U+0026 ISOnum */
        htmlEntities.put("apos", new Character((char) 39)); /* apostrophe = APL quote, U+0027 ISOnum */
        htmlEntities.put("", new Character((char) 60)); /* less-than sign, U+003C ISOnum */
        htmlEntities.put("", new Character((char) 62)); /* greater-than sign, U+003E ISOnum */
        htmlEntities.put("", new Character((char) 160)); /* no-break space = non-breaking space, U+00A0 ISOnum */
        htmlEntities.put("iexcl", new Character((char) 161)); /* inverted exclamation mark, U+00A1 ISOnum */
        htmlEntities.put("cent", new Character((char) 162)); /* cent sign, U+00A2 ISOnum */
        htmlEntities.put("pound", new Character((char) 163)); /* pound sign, U+00A3 ISOnum */
        htmlEntities.put("curren", new Character((char) 164)); /* currency sign, U+00A4 ISOnum */
        htmlEntities.put("", new Character((char) 165)); /* yen sign = yuan sign, U+00A5 ISOnum */
        htmlEntities.put("brvbar", new Character((char) 166)); /* broken bar = broken vertical bar, U+00A6 ISOnum */
        htmlEntities.put("sect", new Character((char) 167)); /* section sign, U+00A7 ISOnum */
        htmlEntities.put("", new Character((char) 168)); /* diaeresis = spacing diaeresis, U+00A8 ISOdia */
        htmlEntities.put("copy", new Character((char) 169)); /* copyright sign, U+00A9 ISOnum */
        htmlEntities.put("ordf", new Character((char) 170)); /* feminine ordinal indicator, U+00AA ISOnum */
        htmlEntities.put("", new Character((char) 171)); /* left-pointing double angle quotation mark = left pointing guillemet, U+00AB ISOnum */
        htmlEntities.put("not", new Character((char) 172)); /* not sign, U+00AC ISOnum */
        htmlEntities.put("", new Character((char) 173)); /* soft hyphen = discretionary hyphen, U+00AD ISOnum */
        htmlEntities.put("reg", new Character((char) 174)); /* registered sign = registered trade mark sign, U+00AE ISOnum */
        htmlEntities.put("macr", new Character((char) 175)); /* macron = spacing macron = overline = APL overbar, U+00AF ISOdia */
        htmlEntities.put("", new Character((char) 176)); /* degree sign, U+00B0 ISOnum */
        htmlEntities.put("plusmn", new Character((char) 177)); /* plus-minus sign = plus-or-minus sign, U+00B1 ISOnum */
        htmlEntities.put("", new Character((char) 178)); /* superscript two = superscript digit two = squared, U+00B2 ISOnum */
        htmlEntities.put("", new Character((char) 179)); /* superscript three = superscript digit three = cubed, U+00B3 ISOnum */
        htmlEntities.put("acute", new Character((char) 180)); /* acute accent = spacing acute, U+00B4 ISOdia */
        htmlEntities.put("micro", new Character((char) 181)); /* micro sign, U+00B5 ISOnum */
        htmlEntities.put("para", new Character((char) 182)); /* pilcrow sign = paragraph sign, U+00B6 ISOnum */
        htmlEntities.put("middot", new Character((char) 183)); /* middle dot = Georgian comma = Greek middle dot, U+00B7 ISOnum */
        htmlEntities.put("cedil", new Character((char) 184)); /* cedilla = spacing cedilla, U+00B8 ISOdia */
        htmlEntities.put("", new Character((char) 185)); /* superscript one = superscript digit one, U+00B9 ISOnum */
        htmlEntities.put("ordm", new Character((char) 186)); /* masculine ordinal indicator, U+00BA ISOnum */
        htmlEntities.put("", new Character((char) 187)); /* right-pointing double angle quotation mark = right pointing guillemet, U+00BB ISOnum */
        htmlEntities.put("frac14", new Character((char) 188)); /* vulgar fraction one quarter = fraction one quarter, U+00BC ISOnum */
        htmlEntities.put("frac12", new Character((char) 189)); /* vulgar fraction one half = fraction one half, U+00BD ISOnum */
        htmlEntities.put("frac34", new Character((char) 190)); /* vulgar fraction three quarters = fraction three quarters, U+00BE ISOnum */
        htmlEntities.put("iquest", new Character((char) 191)); /* inverted question mark = turned question mark, U+00BF ISOnum */
        htmlEntities.put("Agrave", new Character((char) 192)); /* latin capital letter A with grave = latin capital letter A grave, U+00C0 ISOlat1 */
        htmlEntities.put("Aacute", new Character((char) 193)); /* latin capital letter A with acute, U+00C1 ISOlat1 */
        htmlEntities.put("Acirc", new Character((char) 194)); /* latin capital letter A with circumflex, U+00C2 ISOlat1 */
        htmlEntities.put("Atilde", new Character((char) 195)); /* latin capital letter A with tilde, U+00C3 ISOlat1 */
        htmlEntities.put("Auml", new Character((char) 196)); /* latin capital letter A with diaeresis, U+00C4 ISOlat1 */
        htmlEntities.put("Aring", new Character((char) 197)); /* latin capital letter A with ring above = latin capital letter A ring, U+00C5 ISOlat1 */
        htmlEntities.put("AElig", new Character((char) 198)); /* latin capital letter AE = latin capital ligature AE, U+00C6 ISOlat1 */
        htmlEntities.put("Ccedil", new Character((char) 199)); /* latin capital letter C with cedilla, U+00C7 ISOlat1 */
        htmlEntities.put("Egrave", new Character((char) 200)); /* latin capital letter E with grave, U+00C8 ISOlat1 */
        htmlEntities.put("Eacute", new Character((char) 201)); /* latin capital letter E with acute, U+00C9 ISOlat1 */
        htmlEntities.put("Ecirc", new Character((char) 202)); /* latin capital letter E with circumflex, U+00CA ISOlat1 */
        htmlEntities.put("", new Character((char) 203)); /* latin capital letter E with diaeresis, U+00CB ISOlat1 */
        htmlEntities.put("Igrave", new Character((char) 204)); /* latin capital letter I with grave, U+00CC ISOlat1 */
        htmlEntities.put("Iacute", new Character((char) 205)); /* latin capital letter I with acute, U+00CD ISOlat1 */
        htmlEntities.put("Icirc", new Character((char) 206)); /* latin capital letter I with circumflex, U+00CE ISOlat1 */
        htmlEntities.put("", new Character((char) 207)); /* latin capital letter I with diaeresis, U+00CF ISOlat1 */
        htmlEntities.put("", new Character((char) 208)); /* latin capital letter ETH, U+00D0 ISOlat1 */
        htmlEntities.put("Ntilde", new Character((char) 209)); /* latin capital letter N with tilde, U+00D1 ISOlat1 */
        htmlEntities.put("Ograve", new Character((char) 210)); /* latin capital letter O with grave, U+00D2 ISOlat1 */
        htmlEntities.put("Oacute", new Character((char) 211)); /* latin capital letter O with acute, U+00D3 ISOlat1 */
        htmlEntities.put("Ocirc", new Character((char) 212)); /* latin capital letter O with circumflex, U+00D4 ISOlat1 */
        htmlEntities.put("Otilde", new Character((char) 213)); /* latin capital letter O with tilde, U+00D5 ISOlat1 */
        htmlEntities.put("Ouml", new Character((char) 214)); /* latin capital letter O with diaeresis, U+00D6 ISOlat1 */
        htmlEntities.put("times", new Character((char) 215)); /* multiplication sign, U+00D7 ISOnum */
        htmlEntities.put("Oslash", new Character((char) 216)); /* latin capital letter O with stroke = latin capital letter O slash, U+00D8 ISOlat1 */
        htmlEntities.put("Ugrave", new Character((char) 217)); /* latin capital letter U with grave, U+00D9 ISOlat1 */
        htmlEntities.put("Uacute", new Character((char) 218)); /* latin capital letter U with acute, U+00DA ISOlat1 */
        htmlEntities.put("Ucirc", new Character((char) 219)); /* latin capital letter U with circumflex, U+00DB ISOlat1 */
        htmlEntities.put("", new Character((char) 220)); /* latin capital letter U with diaeresis, U+00DC ISOlat1 */
        htmlEntities.put("Yacute", new Character((char) 221)); /* latin capital letter Y with acute, U+00DD ISOlat1 */
        htmlEntities.put("THORN", new Character((char) 222)); /* latin capital letter THORN, U+00DE ISOlat1 */
        htmlEntities.put("szlig", new Character((char) 223)); /* latin small letter sharp s = ess-zed, U+00DF ISOlat1 */
        htmlEntities.put("agrave", new Character((char) 224)); /* latin small letter a with grave = latin small letter a grave, U+00E0 ISOlat1 */
        htmlEntities.put("aacute", new Character((char) 225)); /* latin small letter a with acute, U+00E1 ISOlat1 */
        htmlEntities.put("acirc", new Character((char) 226)); /* latin small letter a with circumflex, U+00E2 ISOlat1 */
        htmlEntities.put("atilde", new Character((char) 227)); /* latin small letter a with tilde, U+00E3 ISOlat1 */
        htmlEntities.put("auml", new Character((char) 228)); /* latin small letter a with diaeresis, U+00E4 ISOlat1 */
        htmlEntities.put("aring", new Character((char) 229)); /* latin small letter a with ring above = latin small letter a ring, U+00E5 ISOlat1 */
        htmlEntities.put("aelig", new Character((char) 230)); /* latin small letter ae = latin small ligature ae, U+00E6 ISOlat1 */
        htmlEntities.put("ccedil", new Character((char) 231)); /* latin small letter c with cedilla, U+00E7 ISOlat1 */
        htmlEntities.put("egrave", new Character((char) 232)); /* latin small letter e with grave, U+00E8 ISOlat1 */
        htmlEntities.put("eacute", new Character((char) 233)); /* latin small letter e with acute, U+00E9 ISOlat1 */
        htmlEntities.put("ecirc", new Character((char) 234)); /* latin small letter e with circumflex, U+00EA ISOlat1 */
        htmlEntities.put("", new Character((char) 235)); /* latin small letter e with diaeresis, U+00EB ISOlat1 */
        htmlEntities.put("igrave", new Character((char) 236)); /* latin small letter i with grave, U+00EC ISOlat1 */
        htmlEntities.put("iacute", new Character((char) 237)); /* latin small letter i with acute, U+00ED ISOlat1 */
        htmlEntities.put("icirc", new Character((char) 238)); /* latin small letter i with circumflex, U+00EE ISOlat1 */
        htmlEntities.put("", new Character((char) 239)); /* latin small letter i with diaeresis, U+00EF ISOlat1 */
        htmlEntities.put("", new Character((char) 240)); /* latin small letter eth, U+00F0 ISOlat1 */
        htmlEntities.put("ntilde", new Character((char) 241)); /* latin small letter n with tilde, U+00F1 ISOlat1 */
        htmlEntities.put("ograve", new Character((char) 242)); /* latin small letter o with grave, U+00F2 ISOlat1 */
        htmlEntities.put("oacute", new Character((char) 243)); /* latin small letter o with acute, U+00F3 ISOlat1 */
        htmlEntities.put("ocirc", new Character((char) 244)); /* latin small letter o with circumflex, U+00F4 ISOlat1 */
        htmlEntities.put("otilde", new Character((char) 245)); /* latin small letter o with tilde, U+00F5 ISOlat1 */
        htmlEntities.put("ouml", new Character((char) 246)); /* latin small letter o with diaeresis, U+00F6 ISOlat1 */
        htmlEntities.put("divide", new Character((char) 247)); /* division sign, U+00F7 ISOnum */
        htmlEntities.put("oslash", new Character((char) 248)); /* latin small letter o with stroke, = latin small letter o slash, U+00F8 ISOlat1 */
        htmlEntities.put("ugrave", new Character((char) 249)); /* latin small letter u with grave, U+00F9 ISOlat1 */
        htmlEntities.put("uacute", new Character((char) 250)); /* latin small letter u with acute, U+00FA ISOlat1 */
        htmlEntities.put("ucirc", new Character((char) 251)); /* latin small letter u with circumflex, U+00FB ISOlat1 */
        htmlEntities.put("", new Character((char) 252)); /* latin small letter u with diaeresis, U+00FC ISOlat1 */
        htmlEntities.put("yacute", new Character((char) 253)); /* latin small letter y with acute, U+00FD ISOlat1 */
        htmlEntities.put("thorn", new Character((char) 254)); /* latin small letter thorn, U+00FE ISOlat1 */
        htmlEntities.put("", new Character((char) 255)); /* latin small letter y with diaeresis, U+00FF ISOlat1 */

        // Latin Extended
        htmlEntities.put("OElig", new Character((char) 338)); /* latin capital ligature OE, U+0152 ISOlat2 */
        htmlEntities.put("oelig", new Character((char) 339)); /* latin small ligature oe, U+0153 ISOlat2 */
        htmlEntities.put("Scaron", new Character((char) 352)); /* latin capital letter S with caron, U+0160 ISOlat2 */
        htmlEntities.put("scaron", new Character((char) 353)); /* latin small letter s with caron, U+0161 ISOlat2 */

        // Spacing Modifier Letters
        htmlEntities.put("", new Character((char) 402)); /* latin small letter f with hook = function = florin, U+0192 ISOtech */
        htmlEntities.put("circ", new Character((char) 710)); /* modifier letter circumflex accent, U+02C6 ISOpub */
        htmlEntities.put("tilde", new Character((char) 732)); /* small tilde, U+02DC ISOdia */

        // Greek
        htmlEntities.put("Alpha", new Character((char) 913)); /* greek capital letter alpha, U+0391 */
        htmlEntities.put("Beta", new Character((char) 914)); /* greek capital letter beta, U+0392 */
        htmlEntities.put("Gamma", new Character((char) 915)); /* greek capital letter gamma, U+0393 ISOgrk3 */
        htmlEntities.put("Delta", new Character((char) 916)); /* greek capital letter delta, U+0394 ISOgrk3 */
        htmlEntities.put("Epsilon", new Character((char) 917)); /* greek capital letter epsilon, U+0395 */
        htmlEntities.put("Zeta", new Character((char) 918)); /* greek capital letter zeta, U+0396 */
        htmlEntities.put("", new Character((char) 919)); /* greek capital letter eta, U+0397 */
        htmlEntities.put("Theta", new Character((char) 920)); /* greek capital letter theta, U+0398 ISOgrk3 */
        htmlEntities.put("Iota", new Character((char) 921)); /* greek capital letter iota, U+0399 */
        htmlEntities.put("Kappa", new Character((char) 922)); /* greek capital letter kappa, U+039A */
        htmlEntities.put("Lambda", new Character((char) 923)); /* greek capital letter lambda, U+039B ISOgrk3 */
        htmlEntities.put("", new Character((char) 924)); /* greek capital letter mu, U+039C */
        htmlEntities.put("", new Character((char) 925)); /* greek capital letter nu, U+039D */
        htmlEntities.put("", new Character((char) 926)); /* greek capital letter xi, U+039E ISOgrk3 */
        htmlEntities.put("Omicron", new Character((char) 927)); /* greek capital letter omicron, U+039F */
        htmlEntities.put("", new Character((char) 928)); /* greek capital letter pi, U+03A0 ISOgrk3 */
        htmlEntities.put("", new Character((char) 929)); /* greek capital letter rho, U+03A1 */

        // there is no Sigmaf, and no U+03A2 character either
        htmlEntities.put("Sigma", new Character((char) 931)); /* greek capital letter sigma, U+03A3 ISOgrk3 */
        htmlEntities.put("", new Character((char) 932)); /* greek capital letter tau, U+03A4 */
        htmlEntities.put("Upsilon", new Character((char) 933)); /* greek capital letter upsilon, U+03A5 ISOgrk3 */
        htmlEntities.put("", new Character((char) 934)); /* greek capital letter phi, U+03A6 ISOgrk3 */
        htmlEntities.put("", new Character((char) 935)); /* greek capital letter chi, U+03A7 */
        htmlEntities.put("", new Character((char) 936)); /* greek capital letter psi, U+03A8 ISOgrk3 */
        htmlEntities.put("Omega", new Character((char) 937)); /* greek capital letter omega, U+03A9 ISOgrk3 */
        htmlEntities.put("alpha", new Character((char) 945)); /* greek small letter alpha, U+03B1 ISOgrk3 */
        htmlEntities.put("beta", new Character((char) 946)); /* greek small letter beta, U+03B2 ISOgrk3 */
        htmlEntities.put("gamma", new Character((char) 947)); /* greek small letter gamma, U+03B3 ISOgrk3 */
        htmlEntities.put("delta", new Character((char) 948)); /* greek small letter delta, U+03B4 ISOgrk3 */
        htmlEntities.put("epsilon", new Character((char) 949)); /* greek small letter epsilon, U+03B5 ISOgrk3 */
        htmlEntities.put("zeta", new Character((char) 950)); /* greek small letter zeta, U+03B6 ISOgrk3 */
        htmlEntities.put("", new Character((char) 951)); /* greek small letter eta, U+03B7 ISOgrk3 */
        htmlEntities.put("theta", new Character((char) 952)); /* greek small letter theta, U+03B8 ISOgrk3 */
        htmlEntities.put("iota", new Character((char) 953)); /* greek small letter iota, U+03B9 ISOgrk3 */
        htmlEntities.put("kappa", new Character((char) 954)); /* greek small letter kappa, U+03BA ISOgrk3 */
        htmlEntities.put("lambda", new Character((char) 955)); /* greek small letter lambda, U+03BB ISOgrk3 */
        htmlEntities.put("", new Character((char) 956)); /* greek small letter mu, U+03BC ISOgrk3 */
        htmlEntities.put("", new Character((char) 957)); /* greek small letter nu, U+03BD ISOgrk3 */
        htmlEntities.put("", new Character((char) 958)); /* greek small letter xi, U+03BE ISOgrk3 */
        htmlEntities.put("omicron", new Character((char) 959)); /* greek small letter omicron, U+03BF NEW */
        htmlEntities.put("", new Character((char) 960)); /* greek small letter pi, U+03C0 ISOgrk3 */
        htmlEntities.put("", new Character((char) 961)); /* greek small letter rho, U+03C1 ISOgrk3 */
        htmlEntities.put("sigmaf", new Character((char) 962)); /* greek small letter final sigma, U+03C2 ISOgrk3 */
        htmlEntities.put("sigma", new Character((char) 963)); /* greek small letter sigma, U+03C3 ISOgrk3 */
        htmlEntities.put("", new Character((char) 964)); /* greek small letter tau, U+03C4 ISOgrk3 */
        htmlEntities.put("upsilon", new Character((char) 965)); /* greek small letter upsilon, U+03C5 ISOgrk3 */
        htmlEntities.put("", new Character((char) 966)); /* greek small letter phi, U+03C6 ISOgrk3 */
        htmlEntities.put("", new Character((char) 967)); /* greek small letter chi, U+03C7 ISOgrk3 */
        htmlEntities.put("", new Character((char) 968)); /* greek small letter psi, U+03C8 ISOgrk3 */
        htmlEntities.put("omega", new Character((char) 969)); /* greek small letter omega, U+03C9 ISOgrk3 */
        htmlEntities.put("thetasym", new Character((char) 977)); /* greek small letter theta symbol, U+03D1 NEW */
        htmlEntities.put("", new Character((char) 978)); /* greek upsilon with hook symbol, U+03D2 NEW */
        htmlEntities.put("", new Character((char) 982)); /* greek pi symbol, U+03D6 ISOgrk3 */

        // General Punctuation
        htmlEntities.put("ensp", new Character((char) 8194)); /* en space, U+2002 ISOpub */
        htmlEntities.put("emsp", new Character((char) 8195)); /* em space, U+2003 ISOpub */
        htmlEntities.put("thinsp", new Character((char) 8201)); /* thin space, U+2009 ISOpub */
        htmlEntities.put("", new Character((char) 8204)); /* zero width non-joiner, U+200C NEW RFC 2070 */
        htmlEntities.put("", new Character((char) 8205)); /* zero width joiner, U+200D NEW RFC 2070 */
        htmlEntities.put("", new Character((char) 8206)); /* left-to-right mark, U+200E NEW RFC 2070 */
        htmlEntities.put("", new Character((char) 8207)); /* right-to-left mark, U+200F NEW RFC 2070 */
        htmlEntities.put("ndash", new Character((char) 8211)); /* en dash, U+2013 ISOpub */
        htmlEntities.put("mdash", new Character((char) 8212)); /* em dash, U+2014 ISOpub */
        htmlEntities.put("", new Character((char) 8216)); /* left single quotation mark, U+2018 ISOnum */
        htmlEntities.put("rsquo", new Character((char) 8217)); /* right single quotation mark, U+2019 ISOnum */
        htmlEntities.put("", new Character((char) 8218)); /* single low-9 quotation mark, U+201A NEW */
        htmlEntities.put("", new Character((char) 8220)); /* left double quotation mark, U+201C ISOnum */
        htmlEntities.put("", new Character((char) 8221)); /* right double quotation mark, U+201D ISOnum */
        htmlEntities.put("", new Character((char) 8222)); /* double low-9 quotation mark, U+201E NEW */
        htmlEntities.put("dagger", new Character((char) 8224)); /* dagger, U+2020 ISOpub */
        htmlEntities.put("Dagger", new Character((char) 8225)); /* double dagger, U+2021 ISOpub */
        htmlEntities.put("bull", new Character((char) 8226)); /* bullet = black small circle, U+2022 ISOpub */
        htmlEntities.put("hellip", new Character((char) 8230)); /* horizontal ellipsis = three dot leader, U+2026 ISOpub */
        htmlEntities.put("permil", new Character((char) 8240)); /* per mille sign, U+2030 ISOtech */
        htmlEntities.put("prime", new Character((char) 8242)); /* prime = minutes = feet, U+2032 ISOtech */
        htmlEntities.put("Prime", new Character((char) 8243)); /* double prime = seconds = inches, U+2033 ISOtech */
        htmlEntities.put("", new Character((char) 8249)); /* single left-pointing angle quotation mark, U+2039 ISO proposed */
        htmlEntities.put("", new Character((char) 8250)); /* single right-pointing angle quotation mark, U+203A ISO proposed */
        htmlEntities.put("oline", new Character((char) 8254)); /* overline = spacing overscore, U+203E NEW */
        htmlEntities.put("frasl", new Character((char) 8260)); /* fraction slash, U+2044 NEW */

        // Currency Symbols
        htmlEntities.put("euro", new Character((char) 8364)); /* euro sign, U+20AC NEW */

        // Letterlike Symbols
        htmlEntities.put("image", new Character((char) 8465)); /* blackletter capital I = imaginary part, U+2111 ISOamso */
        htmlEntities.put("weierp", new Character((char) 8472)); /* script capital P = power set = Weierstrass p, U+2118 ISOamso */
        htmlEntities.put("real", new Character((char) 8476)); /* blackletter capital R = real part symbol, U+211C ISOamso */
        htmlEntities.put("trade", new Character((char) 8482)); /* trade mark sign, U+2122 ISOnum */
        htmlEntities.put("alefsym", new Character((char) 8501)); /* alef symbol = first transfinite cardinal, U+2135 NEW */

        // alef symbol is NOT the same as hebrew letter alef,
        // U+05D0 although the same glyph could be used to depict both characters

        // Arrows
        htmlEntities.put("larr", new Character((char) 8592)); /* leftwards arrow, U+2190 ISOnum */
        htmlEntities.put("uarr", new Character((char) 8593)); /* upwards arrow, U+2191 ISOnum */
        htmlEntities.put("rarr", new Character((char) 8594)); /* rightwards arrow, U+2192 ISOnum */
        htmlEntities.put("darr", new Character((char) 8595)); /* downwards arrow, U+2193 ISOnum */
        htmlEntities.put("harr", new Character((char) 8596)); /* left right arrow, U+2194 ISOamsa */
        htmlEntities.put("crarr", new Character((char) 8629)); /* downwards arrow with corner leftwards = carriage return, U+21B5 NEW */
        htmlEntities.put("lArr", new Character((char) 8656)); /* leftwards double arrow, U+21D0 ISOtech */
        htmlEntities.put("uArr", new Character((char) 8657)); /* upwards double arrow, U+21D1 ISOamsa */
        htmlEntities.put("rArr", new Character((char) 8658)); /* rightwards double arrow, U+21D2 ISOtech */
        htmlEntities.put("dArr", new Character((char) 8659)); /* downwards double arrow, U+21D3 ISOamsa */
        htmlEntities.put("hArr", new Character((char) 8660)); /* left right double arrow, U+21D4 ISOamsa */

        // Mathematical Operators
        htmlEntities.put("forall", new Character((char) 8704)); /* for all, U+2200 ISOtech */
        htmlEntities.put("part", new Character((char) 8706)); /* partial differential, U+2202 ISOtech */
        htmlEntities.put("exist", new Character((char) 8707)); /* there exists, U+2203 ISOtech */
        htmlEntities.put("empty", new Character((char) 8709)); /* empty set = null set = diameter, U+2205 ISOamso */
        htmlEntities.put("nabla", new Character((char) 8711)); /* nabla = backward difference, U+2207 ISOtech */
        htmlEntities.put("isin", new Character((char) 8712)); /* element of, U+2208 ISOtech */
        htmlEntities.put("notin", new Character((char) 8713)); /* not an element of, U+2209 ISOtech */
        htmlEntities.put("", new Character((char) 8715)); /* contains as member, U+220B ISOtech */
        htmlEntities.put("prod", new Character((char) 8719)); /* n-ary product = product sign, U+220F ISOamsb */

        // prod is NOT the same character as U+03A0 'greek capital letter pi' though the same glyph might be used for both
        htmlEntities.put("sum", new Character((char) 8721)); /* n-ary summation, U+2211 ISOamsb */

        // sum is NOT the same character as U+03A3 'greek capital letter sigma' though the same glyph might be used for both
        htmlEntities.put("minus", new Character((char) 8722)); /* minus sign, U+2212 ISOtech */
        htmlEntities.put("lowast", new Character((char) 8727)); /* asterisk operator, U+2217 ISOtech */
        htmlEntities.put("radic", new Character((char) 8730)); /* square root = radical sign, U+221A ISOtech */
        htmlEntities.put("prop", new Character((char) 8733)); /* proportional to, U+221D ISOtech */
        htmlEntities.put("infin", new Character((char) 8734)); /* infinity, U+221E ISOtech */
        htmlEntities.put("", new Character((char) 8736)); /* angle, U+2220 ISOamso */
        htmlEntities.put("and", new Character((char) 8743)); /* logical and = wedge, U+2227 ISOtech */
        htmlEntities.put("", new Character((char) 8744)); /* logical or = vee, U+2228 ISOtech */
        htmlEntities.put("cap", new Character((char) 8745)); /* intersection = cap, U+2229 ISOtech */
        htmlEntities.put("", new Character((char) 8746)); /* union = cup, U+222A ISOtech */
        htmlEntities.put("int", new Character((char) 8747)); /* integral, U+222B ISOtech */
        htmlEntities.put("there4", new Character((char) 8756)); /* therefore, U+2234 ISOtech */
        htmlEntities.put("sim", new Character((char) 8764)); /* tilde operator = varies with = similar to, U+223C ISOtech */

        // tilde operator is NOT the same character as the tilde, U+007E, although
        // the same glyph might be used to represent both
        htmlEntities.put("cong", new Character((char) 8773)); /* approximately equal to, U+2245 ISOtech */
        htmlEntities.put("asymp", new Character((char) 8776)); /* almost equal to = asymptotic to, U+2248 ISOamsr */
        htmlEntities.put("", new Character((char) 8800)); /* not equal to, U+2260 ISOtech */
        htmlEntities.put("equiv", new Character((char) 8801)); /* identical to, U+2261 ISOtech */
        htmlEntities.put("", new Character((char) 8804)); /* less-than or equal to, U+2264 ISOtech */
        htmlEntities.put("", new Character((char) 8805)); /* greater-than or equal to, U+2265 ISOtech */
        htmlEntities.put("sub", new Character((char) 8834)); /* subset of, U+2282 ISOtech */
        htmlEntities.put("", new Character((char) 8835)); /* superset of, U+2283 ISOtech */
        htmlEntities.put("nsub", new Character((char) 8836)); /* not a subset of, U+2284 ISOamsn */
        htmlEntities.put("sube", new Character((char) 8838)); /* subset of or equal to, U+2286 ISOtech */
        htmlEntities.put("supe", new Character((char) 8839)); /* superset of or equal to, U+2287 ISOtech */
        htmlEntities.put("oplus", new Character((char) 8853)); /* circled plus = direct sum, U+2295 ISOamsb */
        htmlEntities.put("otimes", new Character((char) 8855)); /* circled times = vector product, U+2297 ISOamsb */
        htmlEntities.put("perp", new Character((char) 8869)); /* up tack = orthogonal to = perpendicular, U+22A5 ISOtech */
        htmlEntities.put("sdot", new Character((char) 8901)); /* dot operator, U+22C5 ISOamsb */

        // dot operator is NOT the same character as U+00B7 middle dot
        // Miscellaneous Technical
        htmlEntities.put("lceil", new Character((char) 8968)); /* left ceiling = apl upstile, U+2308 ISOamsc */
        htmlEntities.put("rceil", new Character((char) 8969)); /* right ceiling, U+2309 ISOamsc */
        htmlEntities.put("lfloor", new Character((char) 8970)); /* left floor = apl downstile, U+230A ISOamsc */
        htmlEntities.put("rfloor", new Character((char) 8971)); /* right floor, U+230B ISOamsc */
        htmlEntities.put("lang", new Character((char) 9001)); /* left-pointing angle bracket = bra, U+2329 ISOtech */

        // lang is NOT the same character as U+003C 'less than'or U+2039 'single left-pointing angle quotation mark'
        htmlEntities.put("rang", new Character((char) 9002)); /* right-pointing angle bracket = ket, U+232A ISOtech */

        // rang is NOT the same character as U+003E 'greater than' or U+203A 'single right-pointing angle quotation mark'
        // Geometric Shapes
        htmlEntities.put("", new Character((char) 9674)); /* lozenge, U+25CA ISOpub */

        // Miscellaneous Symbols
        htmlEntities.put("spades", new Character((char) 9824)); /* black spade suit, U+2660 ISOpub */
        htmlEntities.put("clubs", new Character((char) 9827)); /* black club suit = shamrock, U+2663 ISOpub */
        htmlEntities.put("hearts", new Character((char) 9829)); /* black heart suit = valentine, U+2665 ISOpub */
        htmlEntities.put("diams", new Character((char) 9830)); /* black diamond suit, U+2666 ISOpub */

	}
	
	private static byte hexCharToByte(char hexChar) {
		byte b;
		String hexString = "0123456789ABCDEF";
		b = (byte) hexString.indexOf(hexChar);
		return b;
	}

	public static int getSdkVersion() {
		int sdkVer = 3;
		try {
			sdkVer = Integer.parseInt(Build.VERSION.SDK.trim());
		} catch (Exception e) {
		}
		return sdkVer;
	}
	
	public static int randomInt(int min, int max) {
		return (max - (int) (Math.random() * (max - min))) - 1;
	}
	
	public static int checkPackageVersion(Activity activity,String pname,int amVerCode) 
	{
        final File file = new File("/data/data/" + pname); 
        if (file.exists()) 
        {
	        PackageManager pm = activity.getPackageManager();
	
	        List<PackageInfo> pis = pm.getInstalledPackages(0);
	        for (int i = 0; i < pis.size(); i++) {
	        	PackageInfo pi = pis.get(i);
	            if(pname.equals(pi.packageName))
	                return (pi.versionCode >= amVerCode) ? 1 : 2;
	        }           
        }
        return 0;
    }
	
	public static int getCellId(Context context) {
		int cellId = -1;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			CellLocation cl = tm.getCellLocation();
			int osVer = getSdkVersion();

			if (cl != null && cl instanceof GsmCellLocation) {
				GsmCellLocation gsmCellLocation = (GsmCellLocation) cl;
				cellId = gsmCellLocation.getCid();
			} else if ((cl != null) && (osVer >= 5)) {
				try {
					Class _cl = cl.getClass();
					if ("android.telephony.cdma.CdmaCellLocation".equals(_cl
							.getName())) {
						java.lang.reflect.Method ccCID = _cl
								.getMethod("getBaseStationId");
						cellId = (Integer) ccCID.invoke(cl);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cellId;
	}

	public static Bitmap createReflection(Bitmap originalImage, int reflectionHeight) {
	    if (originalImage == null) {
	        return null;
	    }
	    final int width = originalImage.getWidth();
	    final int height = originalImage.getHeight();
	    if (width == 0 || height == 0 || reflectionHeight == 0) {
	        return null;
	    }
	    // 平面镜延展结果矩阵
	    final Matrix mirrorMatrix = new Matrix();
	    // 沿y轴作镜像翻转
	    mirrorMatrix.preScale(1f, -1f);
	
	    final Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height - reflectionHeight, width, reflectionHeight, mirrorMatrix, true);
	
	    Canvas canvas = new Canvas(reflectionImage);
	
	    canvas.drawBitmap(reflectionImage, 0, 0, null);
	
	    Paint paint = new Paint();
	
	    LinearGradient shader = new LinearGradient(0, 0, 0, reflectionHeight, 0x70301B0B, 0x00301B0B, Shader.TileMode.CLAMP);
	    paint.setShader(shader);
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	    canvas.drawRect(0, 0, width, reflectionHeight, paint);
	    return reflectionImage;
	}

	public static String randomDigits(int digits)
	{
		StringBuffer sCode = new StringBuffer();
		Random random = new Random();
		while (sCode.length()<digits) {
			sCode.append(Math.abs(random.nextInt()%10));
		}
		return sCode.toString();
	}
	
	public static String encryptWithRsa(Context context,String text)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(text);
		
		try {
			return bytesToHex(rsaEncrypt(createRsaPublicKey("","10001"),
					sb.toString().getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static String encryptParams(Context context,String url,String body,String sid)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("");
		sb.append(url);
		sb.append("");
		sb.append(body); 
		
		String des_key = getShortHash(sid);
		 
		try {

			String result = bytesToHex(desEncrypt(sb.toString().getBytes(),des_key));
			new String(desDecrypt(hexToBytes(result),des_key));

			byte[] bt;
	        bt = desEncrypt(sb.toString().getBytes(),des_key);
	        return bytesToHex(bt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static String bytesToHex(byte[] buffer){
		StringBuilder sb = new StringBuilder("");
		String temp=null;
		if(buffer!=null&&buffer.length>0){
			for (int i=0;i<buffer.length;i++){
				temp = Integer.toHexString(0xFF&buffer[i]);
				if(temp.length()<2){
					sb.append(0);
				}
				sb.append(temp);
			}
			return sb.toString().toLowerCase();
		}
		return null;
	}
	
	public static RSAPublicKey createRsaPublicKey(String modulus, String exponent) throws java.lang.Exception {
		RSAPublicKey publicKey = null;
		KeyFactory keyFactory = null;

		try {
			keyFactory = KeyFactory.getInstance("RSA");
		} catch (NoSuchAlgorithmException ex) {
			throw new java.lang.Exception(ex.getMessage());
		}

		RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(	new BigInteger(modulus, 16), 
																new BigInteger(exponent, 16));
		try {
			publicKey = (RSAPublicKey) keyFactory.generatePublic(publicKeySpec);
		} catch (InvalidKeySpecException ex) {
			throw new java.lang.Exception(ex.getMessage());
		}

		return publicKey;
	}

	public static String getShortHash(String data)
	{
		if (data==null) return "";
		StringHasher hasher = new StringHasher();
		String hashValue = hasher.hash(data);
		return hashValue.substring(0, 8);
	}
	
	public static void saveBitmap(Bitmap bitmap, String savePath,String fileName) {
		OutputStream stream = null;
		
		try {  
			if (fileName !=null && !fileName.trim().equals("")) 
			{
				File file = new File(savePath + "/" + fileName);
				
				File dir = new File(savePath);  
		
				if (!dir.exists())
				{
					if (!dir.mkdirs())
					{
						return;
					}
				} 
				if (!file.exists()) 
				{
					if (!file.createNewFile())
					{
						return;
					}
				}
				
				stream = new FileOutputStream(file);  
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				
				stream.flush();  
				stream.close();  
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			if ( stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static boolean isNullOrEmpty(String value) {
		return ((value == null) || value.equalsIgnoreCase("null") || value.trim()
			.length() == 0);
	}

	public static byte[] rsaEncrypt(RSAPublicKey publicKey, byte[] plaintext) {
		Cipher cipher;
		if (publicKey != null) {
			try {
				cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");
				cipher.init(Cipher.ENCRYPT_MODE, publicKey);
				return cipher.doFinal(plaintext);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static byte[] desEncrypt(byte[] plainText,String desKey) {
		byte[] encryptedData = null;
	    try {
			SecureRandom sr = new SecureRandom();
			
			DESKeySpec dks = new DESKeySpec(desKey.getBytes());
			// 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey key = keyFactory.generateSecret(dks);

			// Cipher对象实际完成加密操作
			Cipher cipher = Cipher.getInstance("DES");

			// 用密匙初始化Cipher对象,准备加密
			cipher.init(Cipher.ENCRYPT_MODE, key, sr);

			int iModLen = plainText.length%8;
			int iMultiple = (plainText.length/8) + (iModLen==0? 0:1);
			
			byte[] input = new byte[8*iMultiple];
			
			for(int loop=0;loop<plainText.length;loop++){
				input[loop]=plainText[loop];
			}
			for(int loop=plainText.length;loop<input.length;loop++){
				input[loop]=0x00;//用0x00填充空白位置
			}
			
			// 正式执行加密操作
			encryptedData = cipher.doFinal(input);		
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return encryptedData;
	}

	public static byte[] desDecrypt(byte[] inputData,String desKey) 
	throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException
	{
		SecureRandom sr = new SecureRandom();

		DESKeySpec dks = new DESKeySpec(desKey.getBytes());

		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(dks);

		// 一个Cipher对象来完成解密操作
		Cipher cipher = Cipher.getInstance("DES");
		// 用密匙初始化Cipher对象
		cipher.init(Cipher.DECRYPT_MODE, key, sr);

		// 解密操作
		byte decryptedData[] = cipher.doFinal(inputData);
				
		return decryptedData;
	}
	
	public static String getTimestamp()
	{
		Date dt = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("");
		return fmt.format(dt);
	}
	
	public static String getLocation(Context context) {		
		LocationManager locMgr = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		
		String provider = locMgr.getBestProvider(criteria, true); 
		if (provider!=null) {
			try {
				Location loc = locMgr.getLastKnownLocation(provider);
				if(loc!=null)
					return loc.getLongitude() + "," + loc.getLatitude();			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return " ";	
	}
	
	public static void deleteFilesInDir(String path) { 
        File dir = new File(path);  
        try 
        {
	        if ((dir.exists()) && (dir.isDirectory())) 
	        {  
	            File[] files = dir.listFiles();
	            if (files!=null) 
	            {
		            for (File f : files)
		            {
		                if (f.delete()){ 
		               
		                }else{  
		                }  
		            }  
	            }
	        }
        }catch (Exception e) {
			e.printStackTrace();
		}
    } 
	
	public static byte[] hexToBytes(String str) {
		byte[] bytes;
		if(str != null && !str.equals("")){
			str = str.toUpperCase();
			int iLen = str.length() / 2;
			char[] newBase = str.toCharArray();
			bytes = new byte[iLen];
			for(int idx = 0; idx < iLen; idx++){
				int high = hexCharToByte(newBase[idx*2]) << 4;
				int low = hexCharToByte(newBase[idx*2 + 1]);
				bytes[idx] = (byte)(high | low);
			}
		}else{
			bytes = null;
		}
		return bytes;
	}
	/**
	 *
	 * 取屏幕宽度(像素)
	 * 
	 * @param context
	 *             上下文    
	 * @return 屏幕宽度
	 */  
	public static int getScreenWidth(Context context)
	{
		if(AppConstants.screenWidth>0){
			return AppConstants.screenWidth;
		}
		else
		{
			AppConstants.screenWidth =  context.getResources().getDisplayMetrics().widthPixels; 
			
			return AppConstants.screenWidth; 
		}
	}
	
	public static long getAvailableStorage() {
        String path = Environment.getDataDirectory().getPath();

        StatFs stat = new StatFs(path);
        long availableBlocks = stat.getAvailableBlocks();

        return availableBlocks * stat.getBlockSize();
    }
	
	public static String escapeXml(String xmlStr) {
		char[] charArray = xmlStr.toCharArray();
		StringBuffer result = new StringBuffer();
		String hexStr = null;
		for (int i = 0; i < charArray.length; i++) {
			if (charArray[i] == '&') {
				result.append("");
			} else if (charArray[i] == '<') {
				result.append("");
			} else if (charArray[i] == '>') {
				result.append("");
			} else if (charArray[i] == '"') {
				result.append("&quot;");
			} else if (charArray[i] == '\'') {
				result.append("&apos;");
			} else {
				hexStr = Integer.toHexString(charArray[i]);
				if (hexStr.length() == 2 && charArray[i] > 127) {
					hexStr = "00".concat(hexStr);
					result.append("").append(hexStr).append(";");
				} else if (hexStr.length() > 2) {

					result.append("").append(hexStr).append(";");
				} else {
					result.append(charArray[i]);
				}
			}
		}

		if (result.length() == 0)
			result.append(" ");
		return result.toString();
	}
	
	public static String buildImeiParams(Context context)
	{
		{			 
			String imei = (String)AppUtils.getDeviceInfo(context).get(DeviceInfoKeys.DEVICE_INFO_KEYS[0]);

			if (imei==null) imei="";
		
			String hashValue = AppSettings.getRegRandomCode(context);
			
			StringBuffer sb = new StringBuffer();
			sb.append("imei=");
			sb.append(imei);

			String json = sb.toString();
			
			if ("-1".equals(hashValue)) {
				
				int iRandomCode = AppUtils.randomInt(100000000, 999999999);
				String hash = AppUtils.hashString(iRandomCode+"");
				
				json = json.concat("&hash=").concat(""+iRandomCode);
				
				AppSettings.setRegRandomCode(context, hash);
			}else
			{
				json = json.concat("&hash=").concat(hashValue);
			}
	
			try {
				return AppUtils.bytesToHex(AppUtils.rsaEncrypt(AppUtils.createRsaPublicKey("","10001"),
						json.getBytes()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}	
	}
	
	public static String hashString(String value)
	{
		if (value==null) return "";
		return (new StringHasher()).hash(value);
	}
	
	// 处理连接设定 
	public static void showNetworkErrorDialog(Context context) {
		if(!(HttpUtil.isNetworkConnected(context)))
		{
		  new AlertDialog.Builder(context)		  
		  .setTitle(context.getResources().getString(R.string.tip))
		  .setMessage(context.getResources().getString(R.string.network_net_error_when_enter_app))
		  .setPositiveButton(context.getResources().getString(R.string.setting_rightnow), new WirelessSettingsListener(context))
		  .setNegativeButton(context.getResources().getString(R.string.cancel), new DismissOnClickListener() )
		  .setOnCancelListener(new DismissOnCancelListener())
		  .show();
		}
	}
	
	
	public static void showWifiOnlyDialog(Context context) {
		{
			if( HttpUtil.isNetworkConnected(context) && !HttpUtil.isWifiConnected(context)
					&& AppSettings.isWifiOnly(context) )
			{
				  
			      new AlertDialog.Builder(context)	
			      .setTitle(context.getResources().getString(R.string.tip))
			      .setMessage(context.getResources().getString(R.string.network_no_connect_because_wifionly))
			      .setPositiveButton(context.getResources().getString(R.string.setting_rightnow), new SettingsActivityListener(context))
				  .setNegativeButton(context.getResources().getString(R.string.cancel),	new DialogDismissClickListener())
			      .show();
			}
		}
	}
 
	public static Map getDeviceInfo(Context context)
	{
		Map result = new HashMap();
		
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			result.put(DeviceInfoKeys.DEVICE_INFO_KEYS[0], tm.getDeviceId());

			result.put(DeviceInfoKeys.DEVICE_INFO_KEYS[1], tm.getLine1Number());

			result.put(DeviceInfoKeys.DEVICE_INFO_KEYS[2], tm.getSubscriberId());

			result.put(DeviceInfoKeys.DEVICE_INFO_KEYS[3],android.os.Build.MANUFACTURER+ android.os.Build.MODEL);

		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	
	public static String getVersionName(Context context) throws PackageManager.NameNotFoundException 
	{
		PackageInfo packageInfo = context.getPackageManager()
		.getPackageInfo(context.getPackageName(), 0);
		return packageInfo.versionName;
	}

	
}
