/*
 * Turns XML replies from a server into app state. Each public method parses the response text with
 * XmlParser and rejects it unless the root tag is "c". It then maps the "srsh/sc" status text to
 * an error index through parseErrorCode before reading its own child nodes. Results go into
 * AppSettings, PrefsHelper stores, the shared LazyMapCache, EagerMapCache and LazyMapRegistry
 * maps, broadcast Intents, a Handler message or plain return values. All methods are static and no
 * per-call state is kept between them, but parseSongList keys its stored versions by whatever
 * AppSettings.getUidOrBlank returns, which the login parsers set through AppSettings.setUid.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.garvolio.garvolioFMluozhixiang.R;
import com.garvolio.garvolioFMluozhixiang.bean.FMSongDetailInfo;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

public class ResponseParser {
	private static String TAG = "ParseProtocol";
	
    /**
     * Stores each module's url and version from mus/md into a PrefsHelper store named by that
     * module's mn text, then broadcasts success and returns 1. A null or non-"c" response
     * broadcasts the error action and returns -1.
     */
    public static int parseServiceInfo(Context context,final String response) {
        int ret = -1;

        if (response == null) {
            context.sendBroadcast(new Intent(EventActions.SERVICE_INFO_ERROR));
            return  ret;
        }

        // getBytes() encodes with the platform default charset, so the parser receives the text in
        // that encoding.
        XmlNode body = XmlParser.parseBytes(response.getBytes());
        if (isFailedResponse(context, body)) {
        	context.sendBroadcast(new Intent(EventActions.SERVICE_INFO_ERROR));
			return ret;
		}
        // Under ERR_NORMAL only an "ERR:00" prefix counts as an error, and this path returns -1
        // without any broadcast, so listeners hear nothing in that case.
        if (parseErrorCode(body, context, ERR_NORMAL) != -1) {
            return ret;
        }

        XmlNode mus = body.getChildByTag("mus");
        if (mus != null) {
        	
            // The mn, url and ver children are read without null checks, so every md is expected
            // to carry all three; if getChildByTag yields null for one of them, getText throws
            // NullPointerException.
            Vector<XmlNode> md = mus.getChildrenByTag("md");
            for (int i = 0; i < md.size(); i++) {
                String mn = md.elementAt(i).getChildByTag("mn").getText();
                // Each module gets its own store keyed by its mn text, so two md entries with the
                // same mn write into one store and the later entry's values win.
                PrefsHelper modulePrefs = new PrefsHelper(context, mn);
                modulePrefs.putString("url", md.elementAt(i).getChildByTag("url").getText());
                modulePrefs.putString("version", md.elementAt(i).getChildByTag("ver").getText());
            }
        }

        context.sendBroadcast(new Intent(EventActions.SERVICE_INFO_SUCCESS));
        ret = 1;
        return ret;
    }
	
	/** 返回错误序号，无错误时返回-1*/
	private static int parseErrorCode(XmlNode body,Context context,int errType){
		String errCode  = "";
		String errMsg = "";
		int errorIndex = -1;
		XmlNode srsh  = body.getChildByTag("srsh");
		if (srsh!=null) {
			XmlNode vd = srsh.getChildByTag("sc");
			if (vd!=null) {
				errCode = vd.getText();
			}
		}
		
		//判断是否有错误字符串
		if (!"".equals(errCode)&&(errCode.indexOf("ERR")!=-1||errCode.indexOf("err")!=-1)) {
			errMsg = errCode;
		}
		
		// 获取错误代码.
		if (errMsg!=null&&errMsg.length()>6) {
			// Uppercasing lets a lowercase reply such as "err:05 bad" match the "ERR:05" prefixes
			// below.
			errMsg = errMsg.toUpperCase().trim();
			switch (errType) {
			case ERR_NORMAL:
				// Any other error text under ERR_NORMAL, e.g. "ERR:05 x", still yields -1, so
				// callers go on as if the reply had no error.
				if (errMsg.startsWith("ERR:00")) {
					errorIndex=0;
				}
				break;
			
			case ERR_USER:
				// The three-digit codes must be tested before "ERR:01" and "ERR:02", which are
				// their prefixes: "ERR:011" gives 10, while "ERR:012" falls through to 1. "ERR:00"
				// and "ERR:04" both map to 4.
				if (errMsg.startsWith("ERR:04")||errMsg.startsWith("ERR:00")) {
					errorIndex=4;
				}else if (errMsg.startsWith("ERR:011")) {
					errorIndex=10;
				}else if (errMsg.startsWith("ERR:021")) {
					errorIndex=11;
				}else if (errMsg.startsWith("ERR:022")) {
					errorIndex=12;
				}else if(errMsg.startsWith("ERR:01")){
					errorIndex=1;
				}else if(errMsg.startsWith("ERR:02")){
					errorIndex=2;
				}else if(errMsg.startsWith("ERR:03")){
					errorIndex=3;
				}else if(errMsg.startsWith("ERR:05")){
					errorIndex=5;
				}else if(errMsg.startsWith("ERR:06")){
					errorIndex=6;
				}else if(errMsg.startsWith("ERR:07")){
					errorIndex=7;
				}else if(errMsg.startsWith("ERR:08")){
					errorIndex=8;
				}else if(errMsg.startsWith("ERR:09")){
					errorIndex=9;
				}else{
					// Any other error text under ERR_USER, e.g. "ERR:10", maps to 9, so an error
					// here always yields an index from 1 to 12, never 0.
					errorIndex=9;
				}
				break;
			
			case ERR_FAVORITE:
				// ERR_FAVORITE reports no error whatever the text says.
				errorIndex = -1;
				break;
			
			case ERR_SONG:
				if (errMsg.startsWith("ERR:00")) {
					errorIndex=0;
				}else if(errMsg.startsWith("ERR:01")){
					errorIndex=1;
				}else if(errMsg.startsWith("ERR:02")){
					errorIndex=2;
				}else if(errMsg.startsWith("ERR:03")){
					errorIndex=3;
				}else if(errMsg.startsWith("ERR:04")){
					errorIndex=4;
				}else if(errMsg.startsWith("ERR:05")){
					errorIndex=5;
				}else if(errMsg.startsWith("ERR:06")){
					errorIndex=6;
				}else if(errMsg.startsWith("ERR:07")){
					errorIndex=7;
				}else if(errMsg.startsWith("ERR:08")){
					errorIndex=8;
				}else{
					// Under ERR_SONG every unmatched error text, e.g. "ERR:09" or "XX ERROR", maps
					// to 0, so any error text longer than six characters makes song callers reject
					// the reply.
					errorIndex=0;
				}
				break;			
			}
		}	
		return errorIndex;
	}	
    /**
     * Selector values for parseErrorCode; each picks one prefix-to-index table in its switch.
     */
    private final static int ERR_NORMAL = 0;
    private final static int ERR_USER = 1;
    private final static int ERR_FAVORITE = 2;
    private final static int ERR_SONG = 3;
    
    /**
     * Returns null for a null or empty response and "otherError" for a non-"c" root or a status
     * not starting with OK. A user error returns the localized user_err message. "ok" is returned
     * after the session is recorded from sid, uid and name.
     */
    public static String parseBindResult(Context context,final String response, String loginName){
    	
    	String ret = null;
    	if (AppUtils.isNullOrEmpty(response)) {
    		
		}else {		
	        XmlNode body = XmlParser.parseBytes(response.getBytes());
	        if (isFailedResponse(context, body)) {
				return "otherError";
			}
	        
	        // ERR_USER yields 1 to 12 for any error, so R.array.user_err needs at least 13 entries
	        // for this lookup to stay in range.
	        int errcode = parseErrorCode(body, context, ERR_USER);
	        if (errcode != -1) {
	        	ret = context.getResources().getStringArray(R.array.user_err)[errcode];
			}else {
				if (isStatusOk(body)) {
			        // sid, uid and name are dereferenced without checks, so an OK reply must carry
			        // all three top-level nodes or a NullPointerException follows.
			        XmlNode sidNode = body.getChildByTag("sid");
			        String sid = sidNode.getText();
			        XmlNode uidNode = body.getChildByTag("uid");
			        String uid = uidNode.getText();
			        XmlNode nameNode = body.getChildByTag("name");
			        String name = nameNode.getText();		        
			        // The display name is the server's "name" only when the uid differs from
			        // loginName; for the same uid, the uid itself is passed as the name.
			        if (!loginName.equals(uid)) {
			    		AppSettings.onUserLoggedIn(context, sid, uid, name);
					}else {
						AppSettings.onUserLoggedIn(context, sid, uid, uid);
					}
			        // The uid is stored separately after onUserLoggedIn, whichever display name
			        // was chosen above.
			        AppSettings.setUid(context, uid);
			        ret = "ok";	
					
				}else {
					ret = "otherError";
				}
			}
    	}	
		return ret;
    }

    /**
     * Treats null, empty and the two placeholder texts as absent and substitutes def; e.g.
     * "<unknown>" with def "?" gives "?", while "Jazz" is returned unchanged.
     */
    private static String validOrDefault(String str, String def) {
        if (!AppUtils.isNullOrEmpty(str) && !"<未知>".equals(str) && !"<unknown>".equals(str)) {
            return str;
        } else {
            return def;
        }
    }
    
    /**
     * 解析同步的节目组，返回id为1的节目组中的歌曲
     */
    public static ArrayList parseSongList(Context context, final String response, int fromIndex, Handler handler) {
        // list stays null until a group with id "1" that carries sc2 appears. Null is therefore
        // returned both on errors and when the reply has no such group.
        ArrayList<FMSongDetailInfo> list = null;
        // songItem accumulates the sync summary text: the R.string.app_sync_result template with
        // its six counters filled in.
        StringBuffer songItem = new StringBuffer();
        FMSongDetailInfo song = null;

        String errCode  = "";
        String errMsg = "";
        if (response == null) {
            return list;
        }

        XmlNode body = XmlParser.parseBytes(response.getBytes());
        if (isFailedResponse(context, body)) {
			return null;
		}
        // ERR_SONG maps any error text longer than six characters, so a reply like "ERR:03 busy"
        // returns null here without touching the handler.
        int ErrorCode = parseErrorCode(body, context, ERR_SONG);
        if (ErrorCode != -1) {
            return null;
        }

        XmlNode srsh = body.getChildByTag("srsh");
        if (srsh != null) {
            XmlNode vd = srsh.getChildByTag("sc");
            if (vd != null) {
                errCode = vd.getText();
            }
        }

        // Reached only when parseErrorCode returned -1, so this branch sees only short codes
        // containing uppercase "ERR", such as "ERR:1". It posts the code as message what 0 before
        // returning null.
        if (handler != null) {
            if (!"".equals(errCode) && errCode.indexOf("ERR") != -1) {
                errMsg = errCode;
                handler.sendMessage(handler.obtainMessage(0, errMsg));

                return null;
            }
        }
        XmlNode lis = body.getChildByTag("lis");
        if (lis != null) {
            XmlNode ver = lis.getChildByTag("ver");
            if (ver != null) {
                String val = ver.getText();
                // The list-level version is stored under the key AppSettings.getUidOrBlank returns
                // for this context.
                AppSettings.putSyncValue(context, AppSettings.getUidOrBlank(context), val);
            }
            // nullFlag is the localized placeholder that validOrDefault substitutes for missing
            // radio and singer names.
            final String nullFlag = context.getResources().getString(R.string.unknown);
            Vector<XmlNode> vli = lis.getChildrenByTag("li");

            // The three counters hold the an count, the dn count and their sum; they are reused
            // for the ln block and then for the sn block.
            int newnum = 0;
            int mdmnum = 0;
            int dlmnum = 0;
            XmlNode ln = lis.getChildByTag("ln");
            songItem.append(context.getString(R.string.app_sync_result));
            if (ln != null) {
                XmlNode an = ln.getChildByTag("an");
                XmlNode dn = ln.getChildByTag("dn");
                try {
                	// Both counts are parsed inside one try. With an "3" and dn "2", %d1 to %d3
                	// become 5, 3 and 2. With an "3" and dn "x", newnum stays 3 while dlmnum and
                	// the sum stay 0. A missing an or dn node also lands in the catch.
                	newnum = Integer.parseInt(an.getText().trim());
                	dlmnum = Integer.parseInt(dn.getText().trim());
                	mdmnum = newnum+dlmnum;
                } catch (Exception e) {
                	 e.printStackTrace();
                }               
            }
            // Each three-character token is replaced in place. The template must contain %d1 to
            // %d6, because indexOf returns -1 for a missing token and replace then throws
            // StringIndexOutOfBoundsException.
            songItem.replace(songItem.indexOf("%d1"), songItem.indexOf("%d1") + 3, Integer.toString(mdmnum));
            songItem.replace(songItem.indexOf("%d2"), songItem.indexOf("%d2") + 3, Integer.toString(newnum));
            songItem.replace(songItem.indexOf("%d3"), songItem.indexOf("%d3") + 3, Integer.toString(dlmnum));

            // The counters are reset before this block, so if "sn" is absent or fails to parse,
            // %d4 to %d6 are 0.
            newnum = 0;
            dlmnum = 0;
            mdmnum = 0;
            XmlNode sn = lis.getChildByTag("sn");
            if (sn != null) {
                XmlNode an = sn.getChildByTag("an");
                XmlNode dn = sn.getChildByTag("dn");
                try {
                	// Same parsing as for ln, with the same partial-result behaviour when only an
                	// parses.
                	newnum = Integer.parseInt(an.getText().trim());
                	dlmnum = Integer.parseInt(dn.getText().trim());
                	mdmnum = newnum+dlmnum;
                } catch (Exception e) {
                 
                }                
            }

            songItem.replace(songItem.indexOf("%d4"), songItem.indexOf("%d4") + 3, Integer.toString(mdmnum));
            songItem.replace(songItem.indexOf("%d5"), songItem.indexOf("%d5") + 3, Integer.toString(newnum));
            songItem.replace(songItem.indexOf("%d6"), songItem.indexOf("%d6") + 3, Integer.toString(dlmnum));
            
            if (vli != null) {
                int vliSize = vli.size();
                StringBuffer vlibuf = null;
                String syncItemVal = "";
                
                for (int i = 0; i < vliSize; i++) {
                    // vlibuf is emptied at the start of each group so leftovers from the previous
                    // group's sc2 never carry over. It stays null until the first non-empty sc2 is
                    // seen.
                    if (vlibuf != null) {
                        vlibuf.delete(0, vlibuf.length());
                    }
                    XmlNode li = vli.get(i);
                    if (li != null) {
                        // 获取id号
                        XmlNode XmlId = li.getChildByTag("id");
                        String id = textOf(XmlId);
                        // Group ids other than "1" are trimmed and collected with a trailing
                        // comma; ids 1, 5 and 7 give "5,7,".
                        if (!id.toString().trim().equals("1")) {
                        	syncItemVal += id.toString().trim()+",";
						}
                        // 获取节目组名称
                        XmlNode XmlName = li.getChildByTag("nm");
                        StringBuffer name = new StringBuffer(textOf(XmlName));
                        String subversion = textOf(li.getChildByTag("ver"));
                        // Every group's own ver is stored, keyed by the current uid and the
                        // untrimmed id, whether or not the group holds songs.
                        AppSettings.putSubValue(context, AppSettings.getUidOrBlank(context), id.toString(), subversion);
                        // 获取节目组的logo url
                        XmlNode XmlLogo = li.getChildByTag("img");
                        String logo = textOf(XmlLogo);

                        // 获取节目组的描述
                        XmlNode XmlDes = li.getChildByTag("des");
                        String description = textOf(XmlDes);
                        // 获取节目组的节目列表
                        XmlNode XmlSc2 = li.getChildByTag("sc2");
                        if (XmlSc2 != null) {
                            // A new list is started every time a group with id "1" is seen. If
                            // group "1" appears twice, only songs from the last occurrence are
                            // kept.
                            if (id.toString().trim().equals("1")) {//这是重点~~
                                list = new ArrayList<FMSongDetailInfo>();
                            }
                            String songString = textOf(XmlSc2);
                            if (!AppUtils.isNullOrEmpty(songString)) {
                                vlibuf = new StringBuffer(songString);
                                // The "sc2" text holds 11 newline-terminated lines per song. Lines
                                // 0, 4, 9 and 10 are skipped; line 1 is the title, 2 the radio
                                // name, 3 the singer, 5 the audio url, 6 the high-quality audio
                                // url, 7 the length in seconds and 8 the id. A trailing line without a newline is never read.
                                while (vlibuf.indexOf("\n") != -1) {
                                    // 每首歌占11行
                                    for (int j = 0; j < 11; j++) {
                                        if (j == 0) {
                                            // A fresh song object is created at the start of each
                                            // 11-line block, so fields never carry over from one
                                            // song to the next.
                                            song = new FMSongDetailInfo();
                                        }
                                        if (vlibuf.indexOf("\n") == -1) {
                                            continue;
                                        }
                                        String jobOfSong = "";
                                        switch (j) {
                                            case 0:
                                            case 4:
                                            case 9:
                                            case 10:
                                            	
                                                break;
                                            case 1:
                                                jobOfSong = vlibuf.substring(0, vlibuf.indexOf("\n"));
                                                song.setSongName(jobOfSong);
                                                break;
                                            case 7:
                                            	jobOfSong = "";
                                            	String num = vlibuf.substring(0, vlibuf.indexOf("\n")).trim();
                                            	// The length is stored only when the line is
                                            	// all digits, re-serialized through an int; for
                                            	// example, "007" becomes "7". A value too large for
                                            	// int would make parseInt throw.
                                            	if (num!=null&&num.matches("^\\d+$")) {
    												song.setDuration(String.valueOf(Integer.parseInt(num)));
    											}
                                                break;
                                            case 8:
                                                jobOfSong = vlibuf.substring(0, vlibuf.indexOf("\n"));
                                                song.setSongId(jobOfSong);
                                                break;
                                            case 2: //节目单名称
                                                jobOfSong = validOrDefault(vlibuf.substring(0, vlibuf.indexOf("\n")), nullFlag);
                                                song.setRadioName(jobOfSong);
                                                break;
                                            case 3: //歌手名单
                                                jobOfSong = validOrDefault(vlibuf.substring(0, vlibuf.indexOf("\n")), nullFlag);
                                                song.setArtistName(jobOfSong);
                                                break;
                                            case 5://试听地址
                                                // Audio URLs are trimmed, while the title and id
                                                // lines keep any surrounding spaces.
                                                jobOfSong =vlibuf.substring(0, vlibuf.indexOf("\n"))==null?null:vlibuf.substring(0, vlibuf.indexOf("\n")).toString().trim();
                                                song.setAudioUrl(jobOfSong);
                                                break;
                                            case 6:
                                                //高品质试听地址
                                                jobOfSong = vlibuf.substring(0, vlibuf.indexOf("\n"))==null?null:vlibuf.substring(0, vlibuf.indexOf("\n")).toString().trim();
                                                song.setHighQualityAudioUrl(jobOfSong);
                                                break;
                                            default: //完结...
                                            	j = 12;
                                            	continue;
                                            
                                        }
                                        // Each handled line, skipped ones included, is removed
                                        // together with its newline so the next step reads from
                                        // the start of the buffer.
                                        vlibuf.delete(0, vlibuf.indexOf("\n") + 1);
                                    }
                                    
                                    //确保存在~
                                    if (song!=null && song.getSongId()!=null && !song.getSongId().toString().trim().equals("")) {
                                        if (id.equals("1")) {
                                        	list.add(song);
                                            
                                            // Stops at 50 songs and goes on with the next
                                            // group, so the other group ids are still saved.
                                            if (list.size() == 50) {
                                                //当前只同步50首歌
                                                break;
                                            }
										}
									}
                                }
                            }
                        }
                    }
                }
                // syncItemVal starts as "" and only grows, so the comma-separated ids of every
                // group other than "1" are saved on each pass that reaches this point.
                if (syncItemVal!=null) {
                	AppSettings.setSyncListIds(context, syncItemVal);
				}
            }
        }

        return list;
    }
    /**
     * Root gate for most public parsers: true when parsing produced nothing, the root has no tag,
     * or the root tag is anything but "c".
     */
    private static boolean isFailedResponse(Context context,XmlNode body){
    	return body==null||body.getTag() == null || !body.getTag().equals("c");
    }
    /**
     * Compares the first two characters of srsh/sc with "OK" ignoring case, so "ok" and "OK:done"
     * both pass. srsh and sc must exist and the text must have at least two characters, otherwise
     * this throws.
     */
    private static boolean isStatusOk(XmlNode body) {
		String res = body.getChildByTag("srsh").getChildByTag("sc").getText().substring(0, 2);
		return res.equalsIgnoreCase("OK");
	}
    /**
     * Null-safe text read: a missing node gives "" so callers can store the result directly.
     */
    private static String textOf(XmlNode xn) {
        String ret = "";
        if (xn != null) {
            ret = xn.getText();
        }
        return ret;
    }
    
    /**
     *    保存返回的时间与随机数
     * @param context
     * @param response
     * @return
     */
    public static boolean parseAccountInfo(Context context, String response) {
        // Both t and r are stored even when one of them is empty; true is returned only when both
        // are non-empty. An absent t or r node counts as empty.
        boolean ret = false;

        if (AppUtils.isNullOrEmpty(response)) {
			return ret;
		}
        XmlNode body = XmlParser.parseBytes(response.getBytes());
        if (isFailedResponse(context, body)) {
			return ret;
		}
        // Any user error, e.g. "ERR:02 ...", returns false before anything is stored.
        if (parseErrorCode(body, context, ERR_USER)!=-1) {
			
			return ret;
		}
        if (isStatusOk(body)) {
        	String t = "";
        	String r = "";
        	t =body.getChildByTag("t")==null?"":body.getChildByTag("t").getText();
        	r =body.getChildByTag("r")==null?"":body.getChildByTag("r").getText();
        	AppSettings.setTime(context, t);
        	AppSettings.setRandomNumber(context, r);		
        	if (!(AppUtils.isNullOrEmpty(r) || AppUtils.isNullOrEmpty(t))) {
        		ret = true;
			}       
		}
        
		return ret;
    }
    
    /**
     * Stores the trimmed user/uid as the uid and returns true. The root is checked inline with the
     * same "c" rule as isFailedResponse, and no OK status is required.
     */
    public static boolean parseUserId(Context context, String response) {
        boolean ret = false;

        if (!AppUtils.isNullOrEmpty(response)) {
			
			XmlNode pRoot = XmlParser.parseBytes(response.getBytes());
			if (pRoot == null || pRoot.getTag() == null) {
				return ret;
			}

			if (!pRoot.getTag().equals("c")) {
				return ret;
			}

			int ErrorCode = parseErrorCode(pRoot, context, ERR_USER);
			// Only a reply with no user error goes on. A missing user or uid node, or an empty
			// uid, leaves the stored uid untouched and returns false.
			if (ErrorCode == -1) {
				XmlNode userTag = pRoot.getChildByTag("user");
				if (userTag != null) {

                    XmlNode uidTag = userTag.getChildByTag("uid");
                    if (uidTag != null) {

                        String userid = uidTag.getText();
                        if (!AppUtils.isNullOrEmpty(userid)) {
                        	AppSettings.setUid(context, userid.trim());
                            ret = true;
                        }
                    }
                }
            }
        }

        return ret;
    }
    /**
     * Returns a list with "err" when the response is missing or not a "c" root. For error index 1
     * (an "ERR:01x" code that is not "ERR:011"), it returns the suggested names from "sname/un".
     * For other errors it returns a one-item list with the localized message. On success it
     * returns null after recording the login.
     */
    public static ArrayList parseRegisterErrors(Context context,String response){
    	// list becomes null only on the success path. Every failure returns a list, which is empty
    	// when sname holds only blank un entries.
    	ArrayList<String> list = new ArrayList<String>();
    	
    	if (response!=null) {
			XmlNode pRoot = XmlParser.parseBytes(response.getBytes());			
			if (pRoot==null||pRoot.getTag()==null) {
				list.add("err");
			}else if (!pRoot.getTag().equals("c")) {
				list.add("err");
			}else {
				int ErrorCode = parseErrorCode(pRoot,context, ERR_USER);
				
				if (ErrorCode != -1) {
					if (ErrorCode==1) {
						// For error index 1 the suggestions under sname/un are returned instead of
						// a message; blank entries are dropped after trimming.
						XmlNode sname = pRoot.getChildByTag("sname");
						if (sname!=null) {
							Vector<XmlNode> unl = sname.getChildrenByTag("un");
							for (int i = 0; i < unl.size(); i++) {
								String suggestedName = unl.get(i).getText().trim();
								if (!AppUtils.isNullOrEmpty(suggestedName)) {
									list.add(suggestedName);
								}
						      }						
						}else {
							list.add(context.getResources().getStringArray(R.array.user_err)[ErrorCode]);
						}					
					}else {
						list.add(context.getResources().getStringArray(R.array.user_err)[ErrorCode]);
					}					
				}else {
					// The success path reads sid, user and user/uid without null checks. It
					// records the login with the name UserSession holds, not a name from the
					// reply.
					XmlNode asid = pRoot.getChildByTag("sid");
					String sid = asid.getText();
					
					XmlNode XmlUserInfo = pRoot.getChildByTag("user");
					XmlNode XmlUid = XmlUserInfo.getChildByTag("uid");
					String userid = XmlUid.getText();
					AppSettings.onUserLoggedIn(context, sid, userid, UserSession.getInstance().getLoginName());
					AppSettings.setUid(context, userid);

					list = null;// 登录已经成功，返回null
				}
			}
			
		}else {
			list.add("err");
		}
    	
    	return list;
    }
    // >>>>>>>>>>>>>>>>>>>>>>>>>取官方的电台信息
    public static boolean parseOfficialRadios(Context context, String response) {
        // Returns true for any OK reply, even when a dk node is present or d1 is absent; in those
        // cases no radio data is stored.
        boolean success = false;

        if (response == null) return false;

        XmlNode pRoot = XmlParser.parseBytes(response.getBytes());
        if (isFailedResponse(context, pRoot)) {
			return false;
		}

        int ErrorCode = parseErrorCode(pRoot,context, ERR_SONG);
        if (ErrorCode != -1) {
            return false;
        }

        if (!pRoot.getTag().equals("c")) {
            return false;
        } else {
            if (!isStatusOk(pRoot)) {
            	return false;
            }
            //==========================================================
            Map<String, RadioGroup> map = EagerMapCache.getInstance().getMap();
            // ver is read without a null check, so an OK reply must carry it; its text is passed
            // as the last RadioGroup argument.
            String server = pRoot.getChildByTag("ver").getText().toString();
            if (pRoot.getChildByTag("dk") == null) {
            	//d1这里有几个节目组
                XmlNode xdPlaylist = pRoot.getChildByTag("d1");
                
                if (xdPlaylist != null) {
                  
                    ArrayList<PlaylistInfo> infos = new ArrayList<PlaylistInfo>();
                    // getChildrenByTag gathers every d1 node; the single lookup above only decides
                    // whether any list is built.
                    Vector<XmlNode> playlistUIDVector = pRoot.getChildrenByTag("d1");
                    
                    int size = playlistUIDVector.size();
                    //每个节目组元素的相关信息和包含的volList
                    for (int i = 0; i < size; i++) {
                    	
                    	// zid, n and url are required on every d1. zid is stored as the group's
                    	// url and as each song's source url, and the d1 url text becomes the
                    	// description.
                    	String id = playlistUIDVector.get(i).getChildByTag("zid").getText().toString();
                    	String n = playlistUIDVector.get(i).getChildByTag("n").getText().toString();
                    	String Des = playlistUIDVector.get(i).getChildByTag("url").getText().toString();
                    	PlaylistInfo rpl = new PlaylistInfo();
                    	rpl.setUrl(id);
                    	rpl.setName(n);
                    	rpl.setDescription(Des);
                    	
                    	Vector<XmlNode> v = playlistUIDVector.get(i).getChildrenByTag("v");
                    	// 一个d1节点中的所有的节目
                    	int vsize = v.size();
                    	rpl.setCount(vsize);
                    	//把所有的songlist存储在这个list中....
                    	ArrayList<String> itemList = new ArrayList<String>();
                        // Songs go into the shared LazyMapCache keyed by rw, so a song listed in
                        // several groups ends up with the source url of the last group parsed.
                        Map<String, SongInfo> songs = LazyMapCache.getInstance().getMap();
                        
                    	//每一个节目组中包含的所有的节目
                    	for (int j = 0; j < vsize; j++) {
                            SongInfo si = new SongInfo();
                        	String rid ="";
                        	String title ="";
                        	String rad ="";
                        	String imageUrl ="";
                        	// A missing rw, rn, rd or n1 child leaves the matching field as an
                        	// empty string.
                        	if ((v.get(j).getChildByTag("rw")) == null) {									
							}else {
								rid = v.get(j).getChildByTag("rw").getText().toString();
							}                                	
                        	if ((v.get(j).getChildByTag("rn")) == null) {										
							}else {
								title = v.get(j).getChildByTag("rn").getText().toString();
							}
                        	if ((v.get(j).getChildByTag("rd")) == null) {										
							}else {
								rad = v.get(j).getChildByTag("rd").getText().toString();	
							}
                        	if ((v.get(j).getChildByTag("n1")) == null) {										
							}else {
								imageUrl = v.get(j).getChildByTag("n1").getText().toString();
							}
                        	
                        	
                            si.setSongId(rid);
                            si.setTitle(title);
                            si.setAlbum(rad);
                            si.setImageUrl(imageUrl);
                            si.setSourceUrl(id);
                            songs.put(rid, si);
                            //全部放入songslist
                            itemList.add(rid);
                        }
                        
                        rpl.setItems(itemList);
                        //包含的节目组的信息
                        infos.add(rpl);
                   }
                    

                    
                    // The count passed here is the number of d1 nodes, e.g. 3 groups give 3.
                    map.put("officialRadios", new RadioGroup("r" , infos, size, server));

                }
            }
            success = true;
        }
        return success;
    }

    /**
     * 读取搜索到的电台: each "v" becomes a SongInfo as in the official radio list. Null when the
     * reply is missing or not OK.
     */
    public static ArrayList<SongInfo> parseSearchRadios(Context context, String response) {
        // isResponseValid parses the response once for its checks, and it is parsed again below to
        // read the v nodes.
        if (!isResponseValid(context, response)) {
            return null;
        }
        XmlNode pRoot = XmlParser.parseBytes(response.getBytes());
        ArrayList<SongInfo> list = new ArrayList<SongInfo>();
        Map<String, SongInfo> songs = LazyMapCache.getInstance().getMap();
        // With no v children the result is an empty list, not null.
        Vector<XmlNode> v = pRoot.getChildrenByTag("v");
        for (int i = 0; i < v.size(); i++) {
            SongInfo si = new SongInfo(textOf(v.get(i).getChildByTag("rw")), textOf(v.get(i).getChildByTag("rn")),
                    textOf(v.get(i).getChildByTag("rd")), textOf(v.get(i).getChildByTag("n1")),
                    textOf(v.get(i).getChildByTag("zid")));
            // Each result also goes into the shared song cache under its id, replacing any earlier
            // entry with that id.
            songs.put(si.getSongId(), si);
            list.add(si);
        }
        return list;
    }

    /**
     * 读取电台详情
     *
     * @param response {@link String} 服务器返回的数据
     */
    public static boolean parseRadioDetail(Context context, String response) {
        // Builds or updates the RadioInfo for the radio in v and stores it in the LazyMapRegistry
        // map. Returns true for any OK reply, but writes nothing when a d2 node is present.
        boolean ret = false;

        if (response == null) return ret;
        XmlNode pRoot = XmlParser.parseBytes(response.getBytes());
        if (isFailedResponse(context, pRoot)) {
			return ret;
		}
        int ErrorCode = parseErrorCode(pRoot,context, ERR_SONG);
        if (ErrorCode != -1) {
            return false;
        }

        if (!pRoot.getTag().equals("c")) {
            return false;
        } else {
            if (!isStatusOk(pRoot)) {
            	return false;
            }
            //==========================================================
            if (pRoot.getChildByTag("d2") == null) {
                

                LazyMapRegistry instance = LazyMapRegistry.getInstance();
                Map<String, RadioInfo> radios = instance.getMap();                         // map to save infos of current_ui selected radio_ui
                
                RadioInfo radioInfo = null;
                String id = "0"; // "0" is used when there is no v node
                
                //on v
                XmlNode v = pRoot.getChildByTag("v");
                if (v != null) {
                    	String rid ="";
                    	String rconten ="";
                    	String rd ="";
                    	String rcno ="";
                    	String n1 ="";  
                    	if ((v.getChildByTag("rw"))==null) {
                    		
						}else{
							rid = v.getChildByTag("rw").getText().toString();
						}
                    	id = rid;
                    	if (v.getChildByTag("rn")==null) {									
						}else{
							rconten = v.getChildByTag("rn").getText().toString();										
						}
                    	if (v.getChildByTag("rd")==null) {	                        		
						}else{
							rd = v.getChildByTag("rd").getText().toString();
						}
                    	if (v.getChildByTag("rc")==null) {	                        		
						}else{
							rcno = v.getChildByTag("rc").getText().toString();
						}
                    	if (v.getChildByTag("n1")==null) {	                        		
						}else{
							n1 = v.getChildByTag("n1").getText().toString();
						}

                    //获取系统中存储的电台
                    ArrayList<FMSongDetailInfo> radiolist = null;
                    
                    // An existing RadioInfo for this rid is reused, so fields that are not set
                    // below keep their earlier values.
                    if (radios.get(rid) != null) {
                        radioInfo = radios.get(rid);
                    } else {
                        radioInfo = new RadioInfo();
                    }

                    // Songs from rm/rmv are appended after whatever getSongs returns for the
                    // stored radio.
                    radiolist = radioInfo.getSongs();
                    if (radiolist == null) {
                        radiolist = new ArrayList<FMSongDetailInfo>();
                    }
                    //开始设置radioinfo节目的属性了..
                    //----------------------------------------------------------------
                    Map<String, SongInfo> songs = LazyMapCache.getInstance().getMap();
                    SongInfo cachedSong  = null;
                    // A cached SongInfo with the same id is given the image and album from this
                    // reply.
                    if (songs.get(rid)!=null) {
                    	cachedSong  = songs.get(rid);
                    	cachedSong.setImageUrl(n1);
                    	cachedSong.setAlbum(rd);
					}
                    //----------------------------------------------------------------
                    
                    radioInfo.setProgramId(rid);
                    
                    radioInfo.setProgramName(rconten);//相当于节目名称
                    radioInfo.setAlbumName(rd);
                    // The rc text is stored as the radio's url.
                    radioInfo.setUrl(rcno);
                    radioInfo.setImageUrl(n1);
                    
                    // Type, description and songs change only when rm is present.
                    XmlNode rm = v.getChildByTag("rm");
                    if (rm!=null) {
                    	String type = "";
                    	String description = "";
                    	if (rm.getChildByTag("k1")==null) {
						}else{
							type = rm.getChildByTag("k1").getText().toString();	
						}
                    	if (rm.getChildByTag("l1")==null) {									
						}else{
							description= rm.getChildByTag("l1").getText().toString();
						}
                        radioInfo.setType(type);
                        radioInfo.setDescription(description);
                        
                        // Each rmv maps w, x, o, n2, n3, lo, zz and gs to the song's id, name,
                        // artist, audio url, high-quality url, duration, radio name and song url;
                        // missing children become empty strings.
                        if (rm.getChildByTag("rmv")!=null) {		                       
                            Vector<XmlNode> rmv = rm.getChildrenByTag("rmv");
                            
                            int rmvSize = rmv.size();
                            for (int j = 0; j < rmvSize; j++) {
                            	String _w ="";
                            	String _x ="";
                            	String _o ="";
                            	String _n2 ="";
                            	String _n3 ="";
                            	String _lo ="";
                            	String _zz ="";
                            	String _gs ="";
                            	XmlNode XmlW_x = rmv.get(j);
                            	if (XmlW_x.getChildByTag("w")==null) {		                        		
                    			}else{
                    				_w = XmlW_x.getChildByTag("w").getText().toString();	
    							}
                    			if (XmlW_x.getChildByTag("x")==null) {		                        		
                    			}else{
                    				_x = XmlW_x.getChildByTag("x").getText().toString();	
    							}
                    			if (XmlW_x.getChildByTag("o")==null) {		                        		
                    			}else{
                    				_o = XmlW_x.getChildByTag("o").getText().toString();	
    							}
                    			if (XmlW_x.getChildByTag("n2")==null) {		                        		
                    			}else{
                    				_n2 = XmlW_x.getChildByTag("n2").getText().toString();	
    							}
                    			if (XmlW_x.getChildByTag("n3")==null) {		                        		
                    			}else{
                    				_n3 = XmlW_x.getChildByTag("n3").getText().toString();	
    							}
                    			if (XmlW_x.getChildByTag("lo")==null) {		                        		
                    			}else{
                    				_lo = XmlW_x.getChildByTag("lo").getText().toString();	
    							}
                    			if (XmlW_x.getChildByTag("zz")==null) {		                        		
                    			}else{
                    				_zz = XmlW_x.getChildByTag("zz").getText().toString();	
    							}
                    			if (XmlW_x.getChildByTag("gs")==null) {		                        		
                    			}else{
                    				_gs = XmlW_x.getChildByTag("gs").getText().toString();	
    							}
                                FMSongDetailInfo curS = new FMSongDetailInfo();

                                curS.setSongId(_w);
                                curS.setSongName(_x);
                                curS.setArtistName(_o);
                                curS.setAudioUrl(_n2);
                                curS.setHighQualityAudioUrl(_n3);
                                curS.setDuration(_lo);
                                curS.setRadioName(_zz);
                                curS.setSongUrl(_gs);
                                radiolist.add(curS);
                            }
                            //设置radioinfo信息....
                            radioInfo.setSongs(radiolist);
                            //记录最后一首的id
                            if (radiolist.size()>0) {
                                radioInfo.setErrorMessage(radiolist.get(radiolist.size()-1).getSongId());
                            }
                        }	                       
                    }
                    
                }else{
                	id = "0";
                }

                
                
                XmlNode d3 = pRoot.getChildByTag("d3");
                if (d3 != null) {

                    XmlNode xHead = d3.getChildByTag("dn");
                    String head = (xHead == null) ? "" : xHead.getText().toString();
                    // d3 can fill a RadioInfo even when there was no v; that RadioInfo is then
                    // stored under id "0".
                    if (radioInfo == null) {
                        radioInfo = new RadioInfo();
                    }
                    radioInfo.setSingerName(head);

                    XmlNode v3 = d3.getChildByTag("v"); 
                    if (v3 != null) {
                    	
                    	 ArrayList<SongInfo> ParseList = new ArrayList<SongInfo>();
                        // Related songs are built into a new list on each call and, unlike the
                        // official and search lists, are not put into the shared song cache.
                        Vector<XmlNode> voli = d3.getChildrenByTag("v");

                        int volTotal = voli.size();                                
                        for (int j = 0; j < volTotal; j++) {
                        	String rw = "";
                        	String rn ="";
                        	String rd ="";
                        	String n1 ="";
                        	if(voli.get(j).getChildByTag("rw")==null){                        		
                			}else{
                				rw = voli.get(j).getChildByTag("rw").getText().toString();	
							}
                        	if((voli.get(j).getChildByTag("rn"))==null){                        		
                			}else{
                				rn = voli.get(j).getChildByTag("rn").getText().toString();
							}
                        	if((voli.get(j).getChildByTag("rd"))==null){                        		
                			}else{
                				rd = voli.get(j).getChildByTag("rd").getText().toString();
							}
                        	if((voli.get(j).getChildByTag("n1"))==null){                        		
                			}else{
                				n1 = voli.get(j).getChildByTag("n1").getText().toString();
							}	
                            SongInfo vrdi = new SongInfo();
                            vrdi.setSongId(rw);    // id
                            vrdi.setTitle(rn); // title
                            vrdi.setAlbum(rd); 
                            vrdi.setImageUrl(n1);
                            ParseList.add(vrdi);	                                        
                        }
                        radioInfo.setRelatedSongs(ParseList);	                                   
                      
                    }
                }

                XmlNode pid = pRoot.getChildByTag("pid");
                // The pid text is passed to setLyricUrl; a missing pid passes an empty string.
                String radioShowInterval = (pid == null) ? "" : pid.getText().toString();
                // A reply with neither "v" nor "d3" still stores an empty RadioInfo under id "0".
                if (radioInfo == null) {
                    radioInfo = new RadioInfo();
                }
                radioInfo.setLyricUrl(radioShowInterval);
                
                // refresh current_ui radio_ui info
                radios.put(id, radioInfo);
                // The map is handed back to the registry after the put so the registry holds the
                // updated entry.
                instance.setMap(radios);

            }
            ret = true;
        }
        return ret;
    }

    /**
     * Shared gate for simple replies: false for null, a non-"c" root, any error text ERR_SONG
     * maps, or a status whose first two characters are not "OK".
     */
    public static boolean isResponseValid(Context context, String response) {
        boolean success = false;

        if (response == null) return false;

        XmlNode pRoot = XmlParser.parseBytes(response.getBytes());
        if (isFailedResponse(context, pRoot)) {
			return false;
		}

        int ErrorCode = parseErrorCode(pRoot,context, ERR_SONG);

        if (ErrorCode != -1) {
            return false;
        }

        if (!pRoot.getTag().equals("c")) {
            return false;
        } else {
            success = isStatusOk(pRoot);
        }
        return success;
    }
    /**
     * 解析va与vp节点
     * @param context
     * @param response
     * @return
     */
    public static AlbumInfo parseAlbumInfo(Context context, String response) {
    	
        if (response == null) return null;

        XmlNode pRoot = XmlParser.parseBytes(response.getBytes());
        if (isFailedResponse(context, pRoot)) {
			return null;
		}
        
        
        int ErrorCode = parseErrorCode(pRoot,context, ERR_SONG);
        if (ErrorCode != -1) {
            return null;
        }

        if (!pRoot.getTag().equals("c")) {
            return null;
        } else {
            if (!isStatusOk(pRoot)) {
            	
            	return null;
            }
            //==========================================================
			if (pRoot.getChildByTag("va")==null) {
				return null;
			}
			Vector<XmlNode> voli = pRoot.getChildrenByTag("va");
			int volTotal = voli.size();
			AlbumInfo albumInfo = new AlbumInfo();
			String name = "";
			String id = "";
			String picUrl = "";
			// Each va overwrites the album fields, so with two va nodes whose s texts are "A" and
			// "B" the result carries "B".
			for (int i = 0; i < volTotal; i++) {
					name = (voli.get(i).getChildByTag("s") == null) ? "" : voli.get(i).getChildByTag("s").getText().toString();	
					id = (voli.get(i).getChildByTag("sd") == null) ? "" : voli.get(i).getChildByTag("sd").getText().toString();
					picUrl = (voli.get(i).getChildByTag("n") ==null) ? "" : voli.get(i).getChildByTag("n").getText().toString();
					albumInfo.setAlbumName(name);
					albumInfo.setAlbumId(id);
					albumInfo.setPicUrl(picUrl);
			}
			
			
			voli = pRoot.getChildrenByTag("vp");
			volTotal = voli.size();
			// vp sets the singer fields the same way, with the last node winning, and its n text
			// goes into the description. With no vp the singer fields are never set.
			for (int i = 0; i < volTotal; i++) {
				
				name = voli.get(i).getChildByTag("s") == null ? "" : voli.get(i).getChildByTag("s").getText().toString();	
				id = voli.get(i).getChildByTag("sd") == null ? "" : voli.get(i).getChildByTag("sd").getText().toString();
				picUrl = voli.get(i).getChildByTag("n") == null ? "" : voli.get(i).getChildByTag("n").getText().toString();
				albumInfo.setSingerName(name);
				albumInfo.setDescription(picUrl);
				albumInfo.setSingerId( id);
			}
            return albumInfo;
        }
    }
    
    /**
     * Returns null for a null response, a bad root or an error text that ERR_SONG maps. Otherwise
     * it returns the raw srsh/sc text, or "" when srsh or sc is missing. Unlike isStatusOk, the
     * text need not start with OK.
     */
    public static String parseStatusMessage(Context context, String response){
    	  if (response == null) {
    		  return null;
		} else {
			  XmlNode pRoot = XmlParser.parseBytes(response.getBytes());
			  if (isFailedResponse(context, pRoot)) {
					return null;
			  }
			  if (parseErrorCode(pRoot,context, ERR_SONG)!=-1) {
				  return null;
			  }
			  
			  XmlNode srsh = pRoot.getChildByTag("srsh");
	          if (srsh != null) {
	              XmlNode sc = srsh.getChildByTag("sc");
	              if (sc != null) {
	                  return sc.getText();
	              }
	          }
			}
		return "";
    }

    /**
     * 通过返回解析结果，判断服务器状态。
     * @param context
     * @param response
     * @return
     */
    public static boolean isStatusOk(Context context, String response) {
        boolean ret = false;

        if (response == null) return ret;

        XmlNode body = XmlParser.parseBytes(response.getBytes());
        if (isFailedResponse(context, body)) {
			return false;
		}
        
        // ERR_SONG maps every error text longer than six characters, so any such status returns
        // false here.
        if (parseErrorCode(body, context, ERR_SONG )!=-1) {
			
			return false;
		}
        if (isStatusOk(body)) {
        	return true;
		}

		return false;
    }
    
    /**
     * Broadcasts GET_GARVOLIO_MUSIC_URL_ERROR for a null or non-"c" response. An error code returns -1
     * without any broadcast. Otherwise it broadcasts success and returns 1, even when "upd" is
     * absent.
     */
    public static int parseUpdateInfo(Context context, final String response) {
        int ret = -1;

        if (response == null) {
            context.sendBroadcast(new Intent(EventActions.GET_GARVOLIO_MUSIC_URL_ERROR));
            return  ret;
        }

        XmlNode body = XmlParser.parseBytes(response.getBytes());
        if (isFailedResponse(context, body)) {
        	context.sendBroadcast(new Intent(EventActions.GET_GARVOLIO_MUSIC_URL_ERROR));
			return ret;
		}

        if (parseErrorCode(body, context, ERR_NORMAL) != -1) {
            return ret;
        }

        // url and ver are stored only when non-empty, so an upd node without them leaves the
        // earlier download settings in place.
        XmlNode Xmupd = body.getChildByTag("upd");
        if (Xmupd != null) {
            XmlNode Xmurl = Xmupd.getChildByTag("url");
            String url = Xmurl == null ? "" : Xmurl.getText().toString();
            XmlNode ver = Xmupd.getChildByTag("ver");
            String verFileName = ver == null ? "" : ver.getText().toString();
            if (!AppUtils.isNullOrEmpty(url)) {
            	AppSettings.setDownloadUrl(context,url);
            }
            
            if (!AppUtils.isNullOrEmpty(verFileName)) {
            	AppSettings.setDownloadFileName(context,verFileName);
            }
        }

        context.sendBroadcast(new Intent(EventActions.GET_GARVOLIO_MUSIC_URL_SUCCESS));
        ret = 1;
        return ret;
    }

}
