/*
 * Serves a set of SQLite tables (pictures, accounts, home items, profile, friends, messages,
 * favorites, emoticons, favorite friends, chat history, three recommended-friend tables and
 * recommended apps) through the Android ContentProvider interface. A static UriMatcher turns each
 * request path into an integer code, and delete, getType, insert, query and update each switch on
 * that code to pick a table; for "/#" paths they also add an _id filter taken from the second path
 * segment. Static projection maps, built once in the static initializer, decide which column names
 * a query may ask for. onCreate must run before any other method because it creates the
 * DatabaseHelper they all use, and every write ends with notifyChange so that cursors returned by
 * query can refresh.
 */
package com.meltavex.service.login.utils;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.meltavex.service.login.crypto.DebugLog;

import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * RenRenProvider
 *  通用内容提供者
 */
public class RenRenProvider extends ContentProvider {
	/**
	 * Names of contract fields that putFieldValues skips, so that URI and type constants are not
	 * treated as columns; the static block fills it before it calls putFieldValues, and that order
	 * matters.
	 */
	public static Set reservedNames = new HashSet();
	/**
	 * Built once in the static block; any path not registered there matches as UriMatcher.NO_MATCH
	 * (-1), which every switch below sends to its default branch.
	 */
	private static final UriMatcher uriMatcher;
	/**
	 * From 3 to 22 each table has a collection code followed by its single-row code, 23 is the
	 * extra chat-history path, and the pairs resume at 24. The switches below use these numbers as
	 * literals rather than these names, so renumbering a constant means changing every matching
	 * case label by hand.
	 */
	private static final int IMAGES = 3;
	private static final int IMAGE_ID = 4;
	private static final int ACCOUNTS = 5;
	private static final int ACCOUNT_ID = 6;
	private static final int HOME = 7;
	private static final int HOME_ID = 8;
	private static final int PROFILE = 9;
	private static final int PROFILE_ID = 10;
	private static final int FRIENDS = 11;
	private static final int FRIENDS_ID = 12;
	/**
	 * Code 1 matches a path with a search term as its last segment, and code 2 matches the bare
	 * path; query treats only code 1 as a filtered search.
	 */
	private static final int SEARCH_SUGGEST = 1;
	private static final int SEARCH_SUGGEST_QUERY = 2;
	private static final int MESSAGES = 13;
	private static final int MESSAGES_ID = 14;
	private static final int FAVORITES = 15;
	private static final int FAVORITES_ID = 16;
	private static final int EMOTICONS = 17;
	private static final int EMOTICONS_ID = 18;
	private static final int FAVORITE_FRIENDS = 19;
	private static final int FAVORITE_FRIENDS_ID = 20;
	private static final int CHAT_HISTORY = 21;
	private static final int CHAT_HISTORY_ID = 22;
	private static final int CHAT_HISTORY_QUERY = 23;
	private static final int COMMON_REC_FRIENDS = 24;
	private static final int COMMON_REC_FRIENDS_ID = 25;
	private static final int CONTACT_REC_FRIENDS = 26;
	private static final int CONTACT_REC_FRIENDS_ID = 27;
	private static final int PUBLIC_REC_FRIENDS = 28;
	private static final int PUBLIC_REC_FRIENDS_ID = 29;
	private static final int RECAPPS = 30;
	private static final int RECAPPS_ID=31;

	/**
	 * Used by SQLiteQueryBuilder as a column whitelist: each name maps to itself, a requested
	 * column missing from the map makes the query throw IllegalArgumentException, and a null
	 * projection selects every value in the map.
	 */
	private static HashMap picProjection, homeProjection,
			profileProjection, friendsProjection, messagesProjection,
			favoritesProjection, emoticonsProjection,
			favoriteFriendsProjection;

	/**
	 * These maps are public, so code outside this class can read them or add to them;
	 * chatHistoryProjection is also extended below from ChatHistoryContract.
	 */
	public static HashMap accountProjection, chatHistoryProjection,
			commonRecFriendsProjection,contactRecFriendsProjection
	,publicRecFriendsProjection,recAppsProjection;
	

	static {
		// These are added before putFieldValues runs at the end of this block, so the contract
		// constants with these names are kept out of chatHistoryProjection.
		reservedNames.add("AUTHORITY");
		reservedNames.add("CONTENT_URI");
		reservedNames.add("CONTENT_TYPE");
		reservedNames.add("CONTENT_ITEM_TYPE");
		reservedNames.add("DEFAULT_SORT_ORDER");
		// Runs once, when the class is first loaded, not once per provider instance.
		DebugLog.log("","static initialize");

		// The root code is NO_MATCH, so an unregistered path returns -1 instead of a table code.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.meltavex.sso.provider", "pic", IMAGES);
		uriMatcher.addURI("com.meltavex.sso.provider", "pic/#", IMAGE_ID);
		uriMatcher.addURI("com.meltavex.sso.provider", "account", ACCOUNTS);
		uriMatcher.addURI("com.meltavex.sso.provider", "account/#", ACCOUNT_ID);
		uriMatcher.addURI("com.meltavex.sso.provider", "home", HOME);
		uriMatcher.addURI("com.meltavex.sso.provider", "home/#", HOME_ID);
		uriMatcher.addURI("com.meltavex.sso.provider", "profile", PROFILE);
		uriMatcher.addURI("com.meltavex.sso.provider", "profile/#", PROFILE_ID);
		uriMatcher.addURI("com.meltavex.sso.provider", "friends", FRIENDS);
		uriMatcher.addURI("com.meltavex.sso.provider", "friends/#", FRIENDS_ID);
		// "*" matches any single segment of text, while "#" matches only digits, so the "/#" codes
		// below always see a numeric id in segment 1.
		uriMatcher.addURI("com.meltavex.sso.provider",
				"search_suggest_query/*", SEARCH_SUGGEST);
		uriMatcher.addURI("com.meltavex.sso.provider", "search_suggest_query",
				SEARCH_SUGGEST_QUERY);
		uriMatcher
				.addURI("com.meltavex.sso.provider", "messages", MESSAGES);
		uriMatcher.addURI("com.meltavex.sso.provider", "messages/#",
				MESSAGES_ID);
		uriMatcher.addURI("com.meltavex.sso.provider", "favorites", FAVORITES);
		uriMatcher.addURI("com.meltavex.sso.provider", "favorites/#",
				FAVORITES_ID);
		// The path and table name are spelled "emonticons" in every method of this class; renaming
		// one spelling means changing the path here and the table name in delete, insert, query
		// and update together.
		uriMatcher.addURI("com.meltavex.sso.provider", "emonticons", EMOTICONS);
		uriMatcher.addURI("com.meltavex.sso.provider", "emonticons/#",
				EMOTICONS_ID);
		uriMatcher.addURI("com.meltavex.sso.provider", "favoritefriends",
				FAVORITE_FRIENDS);
		uriMatcher.addURI("com.meltavex.sso.provider", "favoritefriends/#",
				FAVORITE_FRIENDS_ID);
		uriMatcher.addURI("com.meltavex.sso.provider", "chathistory",
				CHAT_HISTORY);
		uriMatcher.addURI("com.meltavex.sso.provider", "chathistory/#",
				CHAT_HISTORY_ID);
		// Matches three segments, so it cannot clash with the two-segment "chathistory/#"; delete
		// reads the third segment as a tochatid and ignores the second.
		uriMatcher.addURI("com.meltavex.sso.provider", "chathistory/*/*", CHAT_HISTORY_QUERY);
		
		uriMatcher.addURI("com.meltavex.sso.provider", "commonrecfriends",
				COMMON_REC_FRIENDS);
		uriMatcher.addURI("com.meltavex.sso.provider", "commonrecfriends/#",
				COMMON_REC_FRIENDS_ID);

		uriMatcher.addURI("com.meltavex.sso.provider", "contactrecfriends",
				CONTACT_REC_FRIENDS);
		uriMatcher.addURI("com.meltavex.sso.provider", "contactrecfriends/#",
				CONTACT_REC_FRIENDS_ID);

		uriMatcher.addURI("com.meltavex.sso.provider", "publicrecfriends",
				PUBLIC_REC_FRIENDS);
		uriMatcher.addURI("com.meltavex.sso.provider", "publicrecfriends/#",
				PUBLIC_REC_FRIENDS_ID);
		
		uriMatcher.addURI("com.meltavex.sso.provider", "recapps",
				RECAPPS);
		uriMatcher.addURI("com.meltavex.sso.provider", "recapps/#",
				RECAPPS_ID);

		// One map per table; query passes the matching map to the builder for both the collection
		// and the single-row code.
		picProjection = new HashMap();
		accountProjection = new HashMap();
		homeProjection = new HashMap();
		profileProjection = new HashMap();
		friendsProjection = new HashMap();
		messagesProjection = new HashMap();
		favoritesProjection = new HashMap();
		emoticonsProjection = new HashMap();
		favoriteFriendsProjection = new HashMap();
		chatHistoryProjection = new HashMap();
		commonRecFriendsProjection = new HashMap();
		contactRecFriendsProjection = new HashMap();
		publicRecFriendsProjection = new HashMap();
		recAppsProjection = new HashMap();

		// Listing "_data" lets openFileHelper, which queries that column, pass the whitelist for
		// single picture rows.
		picProjection.put("_id", "_id");
		picProjection.put("url", "url");
		picProjection.put("_data", "_data");
		picProjection.put("size", "size");

		// Columns of the account table that query may return; a column absent here is rejected
		// even if the table has it.
		accountProjection.put("_id", "_id");
		accountProjection.put("uid", "uid");
		accountProjection.put("account", "account");
		accountProjection.put("pwd", "pwd");
		accountProjection.put("proxy", "proxy");
		accountProjection.put("sessionkey", "sessionkey");
		accountProjection.put("srt_key", "srt_key");
		accountProjection.put("isdefault", "isdefault");
		accountProjection.put("ticket", "ticket");
		accountProjection.put("name", "name");
		accountProjection.put("headphoto", "headphoto");
		accountProjection.put("last_login", "last_login");
		accountProjection.put("friend_count", "friend_count");
		accountProjection.put("state", "state");
		accountProjection.put("update_info_time", "update_info_time");

		homeProjection.put("_id", "_id");
		homeProjection.put("item_id", "item_id");
		homeProjection.put("data", "data");

		profileProjection.put("_id", "_id");
		profileProjection.put("type", "type");
		profileProjection.put("data", "data");

		friendsProjection.put("_id", "_id");
		friendsProjection.put("uid", "uid");
		friendsProjection.put("username", "username");
		friendsProjection.put("headurl", "headurl");
		friendsProjection.put("doing", "doing");
		friendsProjection.put("nameindex", "nameindex");
		friendsProjection.put("namepinyin", "namepinyin");
		friendsProjection.put("friendgroup", "friendgroup");
		friendsProjection.put("network", "network");
		friendsProjection.put("gender", "gender");
		friendsProjection.put("isfriend", "isfriend");
		// These two are the column names the Android search framework reads from suggestion
		// cursors, listed so the search codes 1 and 2 can request them from the friends table.
		friendsProjection.put("suggest_text_1", "suggest_text_1");
		friendsProjection.put("suggest_intent_query", "suggest_intent_query");

		messagesProjection.put("_id", "_id");
		messagesProjection.put("message", "message");
		messagesProjection.put("messageid", "messageid");

		favoritesProjection.put("_id", "_id");
		favoritesProjection.put("favoriteid", "favoriteid");
		favoritesProjection.put("favoriteowner", "favoriteowner");
		favoritesProjection.put("type", "type");
		favoritesProjection.put("favorite", "favorite");

		emoticonsProjection.put("_id", "_id");
		emoticonsProjection.put("emotion", "emotion");
		emoticonsProjection.put("img", "img");
		emoticonsProjection.put("size", "size");
		emoticonsProjection.put("url", "url");
		// As with pictures, "_data" is listed so openFile can resolve single emoticon rows through
		// query.
		emoticonsProjection.put("_data", "_data");

		favoriteFriendsProjection.put("_id", "_id");
		favoriteFriendsProjection.put("uid", "uid");
		favoriteFriendsProjection.put("name", "name");
		favoriteFriendsProjection.put("owner", "owner");

		chatHistoryProjection.put("_id", "_id");
		chatHistoryProjection.put("chatmessage", "chatmessage");
		chatHistoryProjection.put("chattime", "chattime");
		chatHistoryProjection.put("comefrom", "comefrom");
		chatHistoryProjection.put("uid", "uid");
		chatHistoryProjection.put("tochatid", "tochatid");
		chatHistoryProjection.put("chatname", "chatname");
		chatHistoryProjection.put("sendsuccess", "sendsuccess");
		chatHistoryProjection.put("messagetype", "messagetype");
		chatHistoryProjection.put("voiceurl", "voiceurl");
		chatHistoryProjection.put("voicetime", "voicetime");
		chatHistoryProjection.put("servertime", "servertime");

		commonRecFriendsProjection.put("_id", "_id");
		commonRecFriendsProjection.put("account_id", "account_id");
		commonRecFriendsProjection.put("user_id", "user_id");
		commonRecFriendsProjection.put("user_name", "user_name");
		commonRecFriendsProjection.put("head_url", "head_url");
		commonRecFriendsProjection.put("type", "type");
		commonRecFriendsProjection.put("update_time", "update_time");
		commonRecFriendsProjection.put("json", "json");

		contactRecFriendsProjection.put("_id", "_id");
		contactRecFriendsProjection.put("account_id", "account_id");
		contactRecFriendsProjection.put("user_id", "user_id");
		contactRecFriendsProjection.put("user_name", "user_name");
		contactRecFriendsProjection.put("head_url", "head_url");
		contactRecFriendsProjection.put("json", "json");
		
		publicRecFriendsProjection.put("_id", "_id");
		publicRecFriendsProjection.put("account_id", "account_id");
		publicRecFriendsProjection.put("userid", "userid");
		publicRecFriendsProjection.put("user_name", "user_name");
		publicRecFriendsProjection.put("head_url", "head_url");
		publicRecFriendsProjection.put("type", "type");
		publicRecFriendsProjection.put("follow_count", "follow_count");		
		publicRecFriendsProjection.put("json", "json");
		
		recAppsProjection.put("_id", "_id");
		recAppsProjection.put("app_id", "app_id");
		recAppsProjection.put("app_name", "app_name");
		recAppsProjection.put("url", "url");
		recAppsProjection.put("icon_url", "icon_url");
		recAppsProjection.put("version", "version");
		recAppsProjection.put("size", "size");
		recAppsProjection.put("description", "description");
		recAppsProjection.put("json", "json");
		// Adds each public, non-reserved field value of ChatHistoryContract as a column, so a
		// column declared there is queryable without being listed above; a value already present
		// is simply put again unchanged.
		putFieldValues(chatHistoryProjection, ChatHistoryContract.class);

	}

	/**
	 * Created in onCreate and null before it; every CRUD method calls getWritableDatabase on it,
	 * including query.
	 */
	private DatabaseHelper databaseHelper;

	/**
	 * The platform creates the provider through this no-argument constructor; setup happens in
	 * onCreate.
	 */
	public RenRenProvider() {
	}

	/**
	 * Adds the value of every public, non-reserved field of clazz to map,
	 * using the value as both key and column name.
	 */
	public static void putFieldValues(Map map, Class clazz) {
		// getFields returns only public fields, inherited ones included.
		Field[] fields = clazz.getFields();
		// A null map adds nothing and throws nothing.
		if (map != null) {
			for (Field f : fields) {
				if (!isReservedName(f.getName()))
					try {
						// For a static field the argument to get is ignored; for an instance
						// field, clazz is not an instance, so IllegalArgumentException is thrown
						// and only printed.
						Object o = f.get(clazz);
						// A field whose value is null makes toString throw NullPointerException,
						// which neither catch handles.
						map.put(o.toString(), o.toString());
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
			}
		}

	}

	/**
	 * Exact, case-sensitive lookup against the names added in the static block.
	 */
	public static boolean isReservedName(String name) {
		return reservedNames.contains(name);
	}

	/**
	 * Deletes rows from the table chosen by the URI code and returns the number of rows removed.
	 * Collection codes pass the caller's selection straight through; single-row codes wrap it with
	 * an _id filter; code 23 builds its own filter.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// The database is opened before the URI is checked, so an unknown URI still opens it
		// before throwing.
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		int count = 0;
		String rowId4;
		switch (uriMatcher.match(uri)) {
		case 3:
			count = db.delete("pic", selection, selectionArgs);
			break;
		case 4:
			// Segment 0 is the table path and segment 1 the id, which the "#" pattern limits to
			// digits.
			rowId4 = (String) uri.getPathSegments().get(1);
			// For "pic/42" with selection "url=?" the clause is "_id=42 AND (url=?)"; with an
			// empty selection it is "_id=42". The parentheses keep an OR in the caller's selection
			// from widening the id filter.
			count = db.delete(
					"pic",
					(new StringBuilder())
							.append("_id=")
							.append(rowId4)
							.append(!TextUtils.isEmpty(selection) ? (new StringBuilder())
									.append(" AND (").append(selection)
									.append(")").toString()
									: "").toString(), selectionArgs);
			break;
		case 5:
			count = db.delete("account", selection, selectionArgs);
			break;
		case 6:
			rowId4 = (String) uri.getPathSegments().get(1);
			count = db.delete(
					"account",
					(new StringBuilder())
							.append("_id=")
							.append(rowId4)
							.append(!TextUtils.isEmpty(selection) ? (new StringBuilder())
									.append(" AND (").append(selection)
									.append(")").toString()
									: "").toString(), selectionArgs);
			break;
		case 7:
			count = db.delete("home", selection, selectionArgs);
			break;
		case 8:
			rowId4 = (String) uri.getPathSegments().get(1);
			count = db.delete(
					"home",
					(new StringBuilder())
							.append("_id=")
							.append(rowId4)
							.append(!TextUtils.isEmpty(selection) ? (new StringBuilder())
									.append(" AND (").append(selection)
									.append(")").toString()
									: "").toString(), selectionArgs);
			break;
		case 9:
			count = db.delete("profile", selection, selectionArgs);
			break;
		case 10:
			rowId4 = (String) uri.getPathSegments().get(1);
			count = db.delete(
					"profile",
					(new StringBuilder())
							.append("_id=")
							.append(rowId4)
							.append(!TextUtils.isEmpty(selection) ? (new StringBuilder())
									.append(" AND (").append(selection)
									.append(")").toString()
									: "").toString(), selectionArgs);
			break;
		case 11:
			count = db.delete("friends", selection, selectionArgs);
			break;
		case 12:
			rowId4 = (String) uri.getPathSegments().get(1);
			count = db.delete(
					"friends",
					(new StringBuilder())
							.append("_id=")
							.append(rowId4)
							.append(!TextUtils.isEmpty(selection) ? (new StringBuilder())
									.append(" AND (").append(selection)
									.append(")").toString()
									: "").toString(), selectionArgs);
			break;
		case 13:
			count = db.delete("messages", selection, selectionArgs);
			break;
		case 14:
			rowId4 = (String) uri.getPathSegments().get(1);
			count = db.delete(
					"messages",
					(new StringBuilder())
							.append("_id=")
							.append(rowId4)
							.append(!TextUtils.isEmpty(selection) ? (new StringBuilder())
									.append(" AND (").append(selection)
									.append(")").toString()
									: "").toString(), selectionArgs);
			break;
		case 15:
			count = db.delete("favorites", selection, selectionArgs);
			break;
		case 16:
			rowId4 = (String) uri.getPathSegments().get(1);
			count = db.delete(
					"favorites",
					(new StringBuilder())
							.append("_id=")
							.append(rowId4)
							.append(!TextUtils.isEmpty(selection) ? (new StringBuilder())
									.append(" AND (").append(selection)
									.append(")").toString()
									: "").toString(), selectionArgs);
			break;
		case 17:
			count = db.delete("emonticons", selection, selectionArgs);
			break;
		case 18:
			rowId4 = (String) uri.getPathSegments().get(1);
			count = db.delete(
					"emonticons",
					(new StringBuilder())
							.append("_id=")
							.append(rowId4)
							.append(!TextUtils.isEmpty(selection) ? (new StringBuilder())
									.append(" AND (").append(selection)
									.append(")").toString()
									: "").toString(), selectionArgs);
			break;
		case 19:
			count = db.delete("favoritefriends", selection, selectionArgs);
			break;
		case 20:
			rowId4 = (String) uri.getPathSegments().get(1);
			count = db.delete("favoritefriends",
					(new StringBuilder())
							.append("_id=")
							.append(rowId4)
							.append(!TextUtils.isEmpty(selection) ? (new StringBuilder())
									.append(" AND (").append(selection)
									.append(")").toString()
									: "").toString(), selectionArgs);
			break;
		case 21:
			count = db.delete("chathistory", selection, selectionArgs);
			break;
		case 22:
			rowId4 = (String) uri.getPathSegments().get(1);
			count = db.delete("chathistory",
					(new StringBuilder())
							.append("_id=")
							.append(rowId4)
							.append(!TextUtils.isEmpty(selection) ? (new StringBuilder())
									.append(" AND (").append(selection)
									.append(")").toString()
									: "").toString(), selectionArgs);
			break;
		case 23:
			rowId4 = (String) uri.getPathSegments().get(2);
			// The caller's selection is not used here; the row filter is built from
			// CurrentUser.uid and the quoted segment, so "chathistory/x/abc" gives "uid=<uid> AND
			// (tochatid='abc')".
			count = db.delete("chathistory","uid="+CurrentUser.uid+ " AND (tochatid="+DatabaseUtils.sqlEscapeString(rowId4)+")",
					selectionArgs);
			break;
		case 24:
			count = db
					.delete("commonrecfriends", selection, selectionArgs);
			break;
		case 25:
			rowId4 = (String) uri.getPathSegments().get(1);
			count = db.delete("commonrecfriends",
					(new StringBuilder())
							.append("_id=")
							.append(rowId4)
							.append(!TextUtils.isEmpty(selection) ? (new StringBuilder())
									.append(" AND (").append(selection)
									.append(")").toString()
									: "").toString(), selectionArgs);
			break;
		case 26:
			count = db.delete("contactrecfriends", selection,
					selectionArgs);
			break;
		case 27:
			rowId4 = (String) uri.getPathSegments().get(1);
			count = db.delete("contactrecfriends",
					(new StringBuilder())
							.append("_id=")
							.append(rowId4)
							.append(!TextUtils.isEmpty(selection) ? (new StringBuilder())
									.append(" AND (").append(selection)
									.append(")").toString()
									: "").toString(), selectionArgs);
			break;
		case 28:
			count = db.delete("publicrecfriends", selection,
					selectionArgs);
			break;
		case 29:
			rowId4 = (String) uri.getPathSegments().get(1);
			count = db.delete("publicrecfriends",
					(new StringBuilder())
							.append("_id=")
							.append(rowId4)
							.append(!TextUtils.isEmpty(selection) ? (new StringBuilder())
									.append(" AND (").append(selection)
									.append(")").toString()
									: "").toString(), selectionArgs);
			break;
		case 30:
			count = db.delete("recapps", selection,
					selectionArgs);
			break;
		case 31:
			rowId4 = (String) uri.getPathSegments().get(1);
			count = db.delete("recapps",
					(new StringBuilder())
							.append("_id=")
							.append(rowId4)
							.append(!TextUtils.isEmpty(selection) ? (new StringBuilder())
									.append(" AND (").append(selection)
									.append(")").toString()
									: "").toString(), selectionArgs);
			break;

		// The search paths cannot be deleted; they share the default branch with unmatched URIs.
		case 1:
		case 2:
		default:
			throw new IllegalArgumentException((new StringBuilder()).append(
					"Unknown URI ").append(uri).toString());
		}
		// Sent after every matched delete, even when count is 0, so observers of this URI
		// re-query.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Returns a MIME type for each table code: "dir" types for collection codes and "item" types
	 * for single-row codes, except single pictures and emoticons.
	 */
	@Override
	public String getType(Uri uri) {
		String type = null;
		switch (uriMatcher.match(uri)) {
		case 3:
			type = "vnd.android.cursor.dir/image";
			break;
		case 4:
			// A single picture row reports an image type rather than a cursor item type, matching
			// openFile, which serves only codes 4 and 18.
			type = "image/gif";
			break;
		case 5:
			type = "vnd.android.cursor.dir/account";
			break;
		case 6:
			type = "vnd.android.cursor.item/acount";
			break;
		case 7:
			type = "vnd.android.cursor.dir/home";
			break;
		case 8:
			type = "vnd.android.cursor.item/home";
			break;
		case 9:
			type = "vnd.android.cursor.dir/profile";
			break;
		case 10:
			type = "vnd.android.cursor.item/profile";
			break;
		case 11:
			type = "vnd.android.cursor.dir/friends";
			break;
		case 12:
			type = "vnd.android.cursor.item/friends";
			break;
		case 13:
			type = "vnd.android.cursor.dir/messages";
			break;
		case 14:
			type = "vnd.android.cursor.item/messages";
			break;
		case 15:
			type = "vnd.android.cursor.dir/favorites";
			break;
		case 16:
			type = "vnd.android.cursor.item/favorites";
			break;
		case 17:
			// The emoticon codes reuse the picture types, so a caller cannot tell the two apart by
			// type.
			type = "vnd.android.cursor.dir/image";
			break;
		case 18:
			type = "image/gif";
			break;
		case 19:
			type = "vnd.android.cursor.dir/favoritefriends";
			break;
		case 20:
			type = "vnd.android.cursor.item/favoritefriends";
			break;
		case 21:
			type = "vnd.android.cursor.dir/chathistory";
			break;
		case 22:
			type = "vnd.android.cursor.item/chathistory";
			break;
		case 24:
			type = "vnd.android.cursor.dir/commonrecfriends";
			break;
		case 25:
			type = "vnd.android.cursor.item/commonrecfriends";
			break;
		case 26:
			type = "vnd.android.cursor.dir/contactrecfriends";
			break;
		case 27:
			type = "vnd.android.cursor.item/contactrecfriends";
			break;
		case 28:
			type = "vnd.android.cursor.dir/publicrecfriends";
			break;
		case 29:
			type = "vnd.android.cursor.item/publicrecfriends";
			break;
		case 30:
			type = "vnd.android.cursor.dir/recapps";
			break;
		case 31:
			type = "vnd.android.cursor.item/recapps";
			break;
		// The chat-history path and the search codes 1 and 2 have no type and throw like an
		// unknown URI.
		case 23:
		default:
			throw new IllegalArgumentException((new StringBuilder()).append(
					"Unknown URI ").append(uri).toString());
		}
		return type;
	}

	/**
	 * Inserts into the table chosen by a collection code and returns the new row's URI, or null
	 * when values is null or the insert fails. Account inserts also make the new row the only
	 * default account.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// This check comes before URI matching, so null values with an unknown URI returns null
		// instead of throwing.
		if (values == null) {
			return null;
		} else {
			long rowId = 0L;
			Uri retUri = null;
			int code = uriMatcher.match(uri);
			// Used only by the account branch, to carry the isdefault reset.
			ContentValues accountValues = new ContentValues();
			String table;
			Uri tableUri;
			switch (code) {
			case 3:
				table = "pic";
				tableUri = PicContract.CONTENT_URI;
				break;
			case 5:
				table = "account";
				tableUri = AccountContract.CONTENT_URI;
				// The new row becomes the default, so every earlier default is reset first.
				accountValues.put("isdefault", "0");
				// Goes through the content resolver rather than the database directly, so the
				// reset is dispatched by URI like any client update. It must run before the insert
				// below, or the new default row would be reset too.
				getContext().getContentResolver().update(
						AccountContract.CONTENT_URI,
						accountValues, "isdefault = 1", null);
				SQLiteDatabase db = databaseHelper.getWritableDatabase();

				if (values.getAsBoolean("pwd") != null) {
				}

				// These puts change the caller's ContentValues object, so the caller sees
				// isdefault and last_login set to 1 after the call.
				values.put("isdefault",Integer.valueOf(1));
				values.put("last_login", Integer.valueOf(1));
				// SQLiteDatabase.insert returns -1 on failure rather than throwing, hence the
				// rowId check below.
				rowId = db.insert("account", null, values);
				if (rowId > 0L) {
					// The returned URI has the form of the single-row path, so it can be passed
					// back to query, update or delete.
					retUri = ContentUris.withAppendedId(AccountContract.CONTENT_URI, rowId);
					getContext().getContentResolver()
							.notifyChange(retUri, null);
					return retUri;
				}
				// a failed insert is retried by the generic insert below
				break;
				
			case 7:
				table = "home";
				tableUri = HomeContract.CONTENT_URI;
				break;
			case 9:
				table = "profile";
				tableUri = ProfileContract.CONTENT_URI;
				break;
			case 11:
				table = "friends";
				tableUri = FriendsContract.CONTENT_URI;
				break;
			case 13:
				table = "messages";
				tableUri = MessagesContract.CONTENT_URI;
				break;
			case 15:
				table = "favorites";
				tableUri = FavoritesContract.CONTENT_URI;
				break;
			case 17:
				table = "emonticons";
				tableUri = EmoticonsContract.CONTENT_URI;
				break;
			case 19:
				table = "favoritefriends";
				tableUri = FavoriteFriendsContract.CONTENT_URI;
				break;
			case 21:
				table = "chathistory";
				tableUri = ChatHistoryContract.CONTENT_URI;
				break;
			case 24:
				table = "commonrecfriends";
				tableUri = CommonRecFriendsContract.CONTENT_URI;
				break;
			case 26:
				table = "contactrecfriends";
				tableUri = ContactRecFriendsContract.CONTENT_URI;
				break;
			case 28:
				table = "publicrecfriends";
				tableUri = PublicRecFriendsContract.CONTENT_URI;
				break;
			case 30:
				table = "recapps";
				tableUri = RecAppsContract.CONTENT_URI;
				break;
			// Single-row codes and the chat-history query path cannot be inserted into; unlike the
			// other methods, the message here has no space before the URI.
			case 4:
			case 6:
			case 8:
			case 10:
			case 12:
			case 14:
			case 16:
			case 18:
			case 20:
			case 22:
			case 23:
			case 25:
			case 27:
			case 29:
			default:
				throw new IllegalArgumentException((new StringBuilder()).append(
						"Unknown URI").append(uri).toString());
			}
			// Shared by every collection table, and by the account branch when its own insert
			// returned no row.
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			try {
				rowId = db.insert(table, null, values);
				// Only a positive row id counts as success; -1 from a failed insert falls through
				// to the null return.
				if (rowId > 0L) {
					retUri = ContentUris.withAppendedId(tableUri, rowId);
					getContext().getContentResolver()
							.notifyChange(retUri, null);
					return retUri;
				}
			} catch (Exception e) {
				// any failure yields a null result
			}
			return null;
		}
	}

	/**
	 * Only creates the helper and returns true, which tells the platform the provider loaded;
	 * every other method depends on databaseHelper being set here.
	 */
	@Override
	public boolean onCreate() {
		DebugLog.log(this, "on create dataProvider");
		databaseHelper = new DatabaseHelper(getContext());
		return true;
	}

	/**
	 * Opens the file stored for a single picture or emoticon row. openFileHelper queries the URI
	 * for its "_data" column and opens that path, which is why both projection maps list "_data".
	 */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode)
			throws FileNotFoundException {
		// Only codes 4 and 18 are served; every other code, including unmatched URIs, throws
		// IllegalArgumentException.
		if (uriMatcher.match(uri) == 4
				|| uriMatcher.match(uri) == 18) {
			try {
				ParcelFileDescriptor parcelfiledescriptor = openFileHelper(uri,
						mode);
				return parcelfiledescriptor;
			} catch (FileNotFoundException e) {
				DebugLog.log(this, "File not found");
				// The new exception carries no message, so the path that failed is not passed on
				// to the caller.
				throw new FileNotFoundException();
			}
		} else {
			throw new IllegalArgumentException(
					"openFile not supported for directories");
		}
	}

	/**
	 * Builds a cursor for the URI's table with SQLiteQueryBuilder, using the table's projection
	 * map as a column whitelist. Single-row codes add an _id filter, the search codes override the
	 * sort order, and codes 6 and 23 return without the builder.
	 */
	@Override
	public Cursor query(Uri uri, String projection[], String selection,
			String selectionArgs[], String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		case 1:
			// The last path segment is the search term, trimmed of surrounding whitespace.
			String query = uri.getLastPathSegment().trim();
			qb.setTables("friends");
			// For the term "li" this gives "username like '%li%' or nameindex = 'LI'"; both values
			// are quoted with sqlEscapeString, and toUpperCase uses the default locale.
			qb.appendWhere((new StringBuilder()).append("username like ")
					.append(DatabaseUtils.sqlEscapeString("%" + query + "%"))
					.append(" or ").append("nameindex")
					.append(" = ").append(DatabaseUtils.sqlEscapeString(query.toUpperCase()))
					.toString());
			// Replaces any sort order the caller passed, so suggestions always come back by index
			// letter, then name.
			sortOrder = (new StringBuilder()).append("nameindex").append(", ")
					.append("username").append(" ASC").toString();
			qb.setProjectionMap(friendsProjection);
			break;
			
		// The bare search path returns every friend, with no filter, in the same order as the
		// search code.
		case 2:
			qb.setTables("friends");
			sortOrder = (new StringBuilder()).append("nameindex").append(", ")
					.append("username").append(" ASC").toString();
			qb.setProjectionMap(friendsProjection);
			break;
		case 3:
			qb.setTables("pic");
			qb.setProjectionMap(picProjection);
			break;
		case 4:
			qb.setTables("pic");
			qb.setProjectionMap(picProjection);
			// SQLiteQueryBuilder joins this appended clause with the caller's selection using AND,
			// so the caller can only narrow the id filter.
			qb.appendWhere((new StringBuilder()).append(
					"_id="
					).append((String) uri.getPathSegments().get(1))
					.toString());
			break;
		case 5:
			qb.setTables("account");
			qb.setProjectionMap(accountProjection);
			break;
		case 6:
			// A single account row cannot be queried through this URI; the method returns null,
			// not an empty cursor.
			return null;
		case 7:
			qb.setTables("home");
			qb.setProjectionMap(homeProjection);
			break;
		case 8:
			qb.setTables("home");
			qb.setProjectionMap(homeProjection);
			qb.appendWhere((new StringBuilder()).append(
					"_id="
					).append((String) uri.getPathSegments().get(1))
					.toString());
			break;
		case 9:
			qb.setTables("profile");
			qb.setProjectionMap(profileProjection);
			break;
		case 10:
			qb.setTables("profile");
			qb.setProjectionMap(profileProjection);
			qb.appendWhere((new StringBuilder()).append(
					"_id="
					).append((String) uri.getPathSegments().get(1))
					.toString());
			break;
		case 11:
			qb.setTables("friends");
			qb.setProjectionMap(friendsProjection);
			break;
		case 12:
			qb.setTables("friends");
			qb.setProjectionMap(friendsProjection);
			qb.appendWhere((new StringBuilder()).append(
					"_id="
					).append((String) uri.getPathSegments().get(1))
					.toString());
			break;
		case 13:
			qb.setTables("messages");
			qb.setProjectionMap(messagesProjection);
			break;
		case 14:
			qb.setTables("messages");
			qb.setProjectionMap(messagesProjection);
			qb.appendWhere((new StringBuilder()).append(
					"_id="
					).append((String) uri.getPathSegments().get(1))
					.toString());
			break;
		case 15:
			qb.setTables("favorites");
			qb.setProjectionMap(favoritesProjection);
			break;
		case 16:
			qb.setTables("favorites");
			qb.setProjectionMap(favoritesProjection);
			qb.appendWhere((new StringBuilder()).append(
					"_id="
					).append((String) uri.getPathSegments().get(1))
					.toString());
			break;
		case 17:
			qb.setTables("emonticons");
			qb.setProjectionMap(emoticonsProjection);
			break;
		case 18:
			qb.setTables("emonticons");
			qb.setProjectionMap(emoticonsProjection);
			qb.appendWhere((new StringBuilder()).append(
					"_id="
					).append((String) uri.getPathSegments().get(1))
					.toString());
			break;
		case 19:
			qb.setTables("favoritefriends");
			qb.setProjectionMap(favoriteFriendsProjection);
			break;
		case 20:
			qb.setTables("favoritefriends");
			qb.setProjectionMap(favoriteFriendsProjection);
			qb.appendWhere((new StringBuilder()).append(
					"_id="
					).append((String) uri.getPathSegments().get(1))
					.toString());
			break;
		case 21:
			qb.setTables("chathistory");
			qb.setProjectionMap(chatHistoryProjection);
			break;
		case 22:
			qb.setTables("chathistory");
			qb.setProjectionMap(chatHistoryProjection);
			qb.appendWhere((new StringBuilder()).append(
					"_id="
					).append((String) uri.getPathSegments().get(1))
					.toString());
			break;
		case 23:
			// Bypasses the builder and the projection map: a null column list returns every
			// column, the path segments and caller sort order are ignored, rows come back ordered
			// by chattime, and no notification URI is set on this cursor.
			SQLiteDatabase sqlDatabase = databaseHelper.getWritableDatabase();
			return sqlDatabase.query("chathistory", null, selection, selectionArgs, null, null, "chattime");
		case 24:
			qb.setTables("commonrecfriends");
			qb.setProjectionMap(commonRecFriendsProjection);
			break;
		case 25:
			qb.setTables("commonrecfriends");
			qb.setProjectionMap(commonRecFriendsProjection);
			qb.appendWhere((new StringBuilder()).append(
					"_id="
					).append((String) uri.getPathSegments().get(1))
					.toString());
			break;
		case 26:
			qb.setTables("contactrecfriends");
			qb.setProjectionMap(contactRecFriendsProjection);
			break;
		case 27:
			qb.setTables("contactrecfriends");
			qb.setProjectionMap(contactRecFriendsProjection);
			qb.appendWhere((new StringBuilder()).append(
					"_id="
					).append((String) uri.getPathSegments().get(1))
					.toString());
			break;
		case 28:
			qb.setTables("publicrecfriends");
			qb.setProjectionMap(publicRecFriendsProjection);
			break;
		case 29:
			qb.setTables("publicrecfriends");
			qb.setProjectionMap(publicRecFriendsProjection);
			qb.appendWhere((new StringBuilder()).append(
					"_id="
					).append((String) uri.getPathSegments().get(1))
					.toString());
			break;
		case 30:
			qb.setTables("recapps");
			qb.setProjectionMap(recAppsProjection);
			break;
		case 31:
			qb.setTables("recapps");
			qb.setProjectionMap(recAppsProjection);
			qb.appendWhere((new StringBuilder()).append(
					"_id="
					).append((String) uri.getPathSegments().get(1))
					.toString());
			break;
		default:
			throw new IllegalArgumentException((new StringBuilder()).append(
					"Unknown URI ").append(uri).toString());
		}
		String orderBy;
		// An empty or null sort order falls back to ascending _id.
		if (TextUtils.isEmpty(sortOrder))
			orderBy = "_id ASC";
		else
			orderBy = sortOrder;
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);

		// Ties the cursor to this URI, so the notifyChange calls in delete, insert and update tell
		// it that its data changed.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	/**
	 * Updates rows in the table chosen by the URI code and returns the number of rows changed,
	 * using the same _id wrapping as delete for single-row codes.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String selectionArgs[]) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		int count = 0;
		String rowId5;
		switch (uriMatcher.match(uri)) {
		case 3:
			count = db.update("pic", values, selection, selectionArgs);
			break;
		case 4:
			// Same clause as in delete: "pic/42" with selection "url=?" becomes "_id=42 AND
			// (url=?)".
			String rowId = (String) uri.getPathSegments().get(1);
			count = db.update(
					"pic",
					values,
					(new StringBuilder())
							.append("_id=")
							.append(rowId)
							.append(!TextUtils.isEmpty(selection) ? (new StringBuilder())
									.append(" AND ").append("(")
									.append(selection).append(")").toString()
									: "").toString(), selectionArgs);
			break;
		case 5:
			if (values.getAsString("pwd") != null) {
			}

			count = db.update("account", values, selection, selectionArgs);
			break;
		case 6:
			if (values.getAsString("pwd") != null) {
			}

			// The account row id comes from segment 1 exactly as for the other tables; this is the
			// path the insert branch's default reset does not use, since it targets the collection
			// URI.
			rowId5 = (String) uri.getPathSegments().get(1);
			count = db.update(
					"account",
					values,
					(new StringBuilder())
							.append("_id=")
							.append(rowId5)
							.append(!TextUtils.isEmpty(selection) ? (new StringBuilder())
									.append(" AND ").append("(")
									.append(selection).append(")").toString()
									: "").toString(), selectionArgs);
			break;
		case 7:
			count = db.update("home", values, selection, selectionArgs);
			break;
		case 8:
			String rowId4 = (String) uri.getPathSegments().get(1);
			count = db.update(
					"home",
					values,
					(new StringBuilder())
							.append("_id=")
							.append(rowId4)
							.append(!TextUtils.isEmpty(selection) ? (new StringBuilder())
									.append(" AND ").append("(")
									.append(selection).append(")").toString()
									: "").toString(), selectionArgs);
			break;
		case 9:
			count = db.update("profile", values, selection, selectionArgs);
			break;
		case 10:
			String rowId3 = (String) uri.getPathSegments().get(1);
			count = db.update(
					"profile",
					values,
					(new StringBuilder())
							.append("_id=")
							.append(rowId3)
							.append(!TextUtils.isEmpty(selection) ? (new StringBuilder())
									.append(" AND ").append("(")
									.append(selection).append(")").toString()
									: "").toString(), selectionArgs);
			break;
		case 11:
			count = db.update("friends", values, selection, selectionArgs);
			break;
		case 12:
			String rowId2 = (String) uri.getPathSegments().get(1);
			count = db.update(
					"friends",
					values,
					(new StringBuilder())
							.append("_id=")
							.append(rowId2)
							.append(!TextUtils.isEmpty(selection) ? (new StringBuilder())
									.append(" AND ").append("(")
									.append(selection).append(")").toString()
									: "").toString(), selectionArgs);
			break;
		case 13:
			count = db.update("messages", values, selection, selectionArgs);
			break;
		case 14:
			String rowId1 = (String) uri.getPathSegments().get(1);
			count = db.update(
					"messages",
					values,
					(new StringBuilder())
							.append("_id=")
							.append(rowId1)
							.append(!TextUtils.isEmpty(selection) ? (new StringBuilder())
									.append(" AND ").append("(")
									.append(selection).append(")").toString()
									: "").toString(), selectionArgs);
			break;
		case 15:
			count = db.update("favorites", values, selection, selectionArgs);
			break;
		case 16:
			rowId5 = (String) uri.getPathSegments().get(1);
			count = db.update(
					"favorites",
					values,
					(new StringBuilder())
							.append("_id=")
							.append(rowId5)
							.append(!TextUtils.isEmpty(selection) ? (new StringBuilder())
									.append(" AND ").append("(")
									.append(selection).append(")").toString()
									: "").toString(), selectionArgs);
			break;
		case 17:
			count = db.update("emonticons", values, selection, selectionArgs);
			break;
		case 18:
			rowId4 = (String) uri.getPathSegments().get(1);
			count = db.update("emonticons",
					values,
					(new StringBuilder())
							.append("_id=")
							.append(rowId4)
							.append(!TextUtils.isEmpty(selection) ? (new StringBuilder())
									.append(" AND ").append("(")
									.append(selection).append(")").toString()
									: "").toString(), selectionArgs);
			break;
		case 19:
			count = db.update("favoritefriends", values, selection,
					selectionArgs);
			break;
		case 20:
			rowId3 = (String) uri.getPathSegments().get(1);
			count = db.update("favoritefriends",
					values,
					(new StringBuilder())
							.append("_id=")
							.append(rowId3)
							.append(!TextUtils.isEmpty(selection) ? (new StringBuilder())
									.append(" AND ").append("(")
									.append(selection).append(")").toString()
									: "").toString(), selectionArgs);
			break;
		// Chat history supports only collection-level updates, which apply the caller's selection
		// unchanged.
		case 21:
			count = db.update("chathistory", values, selection, selectionArgs);
			break;
		// The recommended-friend and app tables also accept only collection-level updates; their
		// single-row codes 27, 29 and 31 are not listed and reach the default branch.
		case 24:
			count = db.update("commonrecfriends", values, selection,
					selectionArgs);
			break;

		case 26:
			count = db.update("contactrecfriends", values, selection,
					selectionArgs);
			break;

		case 28:
			count = db.update("publicrecfriends", values, selection,
					selectionArgs);
			break;

		case 30:
			count = db.update("recapps", values, selection,
					selectionArgs);
			break;
			
		// Single chat rows, the chat query path, single common recommendations, the search codes
		// and unmatched URIs all throw.
		case 22:
		case 23:
		case 25:
		default:
			throw new IllegalArgumentException((new StringBuilder()).append(
					"Unknown URI").append(uri).toString());
		}
		// Sent for every matched update, even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

}
