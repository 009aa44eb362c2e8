/*
 * Keeps one shared SQLite connection, opened writable through DBHelper when the single DBManager
 * is built, and all reads and writes go through it. The Add* methods insert a batch inside one
 * transaction and skip any row whose key columns already match an existing row. The insert*
 * methods wrap a batch in a DataTask subclass and hand it to DataManager; most of their listeners
 * call nextTask so the next queued task can start. The select*, update* and delete* methods run
 * single queries and copy cursor columns into data objects by column position. After clear()
 * closes the connection, the next getInstance call builds a new manager.
 */
package com.dalmeza.dps.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalmeza.dps.data.ContentData;
import com.dalmeza.dps.data.ContentInfoData;
import com.dalmeza.dps.data.FeedData;
import com.dalmeza.dps.data.IssueData;
import com.dalmeza.dps.data.MediaData;
import com.dalmeza.dps.data.ScrapData;
import com.dalmeza.dps.data.SubFeedData;
import com.dalmeza.dps.db.DBData;
import com.dalmeza.dps.db.DBHelper;
import com.dalmeza.dps.db.table.ArtInfoTable;
import com.dalmeza.dps.db.table.ContentTable;
import com.dalmeza.dps.db.table.FeedTable;
import com.dalmeza.dps.db.table.IssueTable;
import com.dalmeza.dps.db.table.MediaTable;
import com.dalmeza.dps.db.task.ContentDataTask;
import com.dalmeza.dps.db.task.ContentInfoDataTask;
import com.dalmeza.dps.db.task.DataTask;
import com.dalmeza.dps.db.task.FeedDataTask;
import com.dalmeza.dps.db.task.IssueDataTask;
import com.dalmeza.dps.db.task.MediaDataTask;

import java.util.Vector;

public class DBManager {
    /**
     * Log tag for every LogManager call in this class.
     */
    private static final String TAG = "DBManager";
    /**
     * Static and overwritten by each constructor call, so getInstance() with no argument reuses
     * the context of the most recently built DBManager, or null if none has been built yet.
     */
    private static Context context;
    /**
     * The shared manager; it is set only by getInstance(Context) and reset to null by clear().
     */
    private static DBManager mInstance;
    private DBHelper mDbHelper;
    /**
     * The writable database that all queries use; it is opened once in the constructor and closed
     * only by clear().
     */
    private SQLiteDatabase mDB;
    /**
     * Row cap that selectContentAllList passes as the query's LIMIT text when isLite is true.
     */
    private static final String LIMIT_COUNT = "15";
    /**
     * One-shot notification that the insert* methods invoke from their task listeners.
     */
    public interface Callback {
        abstract void requestCallBack();
    }

    /**
     * Delegates to the overload with the stored static context, so some earlier call must have
     * supplied a real Context for the first construction to get one.
     */
    public static DBManager getInstance() {
        return  getInstance(context);
    }
    /**
     * Double-checked creation: the outer null test avoids taking the class lock once an instance
     * exists, and the inner test stops two threads that both passed the outer test from each
     * building a manager. After the first build, the con argument is ignored.
     */
    public static DBManager getInstance(Context con) {
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new DBManager(con);
                }
            }
        }

        return mInstance;
    }
    /**
     * Public, so direct construction also works, but such an instance is not stored in mInstance
     * and still replaces the static context. getWritableDatabase creates or upgrades the schema
     * through DBHelper at this point.
     */
    public DBManager(Context con) {
        context = con;
        mDbHelper = new DBHelper(con, DBData.DATABASE_NAME, null, DBData.DATABASE_VERSION);
        mDB = mDbHelper.getWritableDatabase();
    }

    /**
     * Closes the connection first, then drops the singleton, so the next getInstance opens a fresh
     * DBHelper and database.
     */
    public void clear() {
        close();
        mInstance = null;
    }

    public boolean isOpen() {
        // A manager whose database was never assigned counts as closed, so the transaction helpers
        // skip their work.
        return  mDB == null ? false : mDB.isOpen();
    }

    private void close() {
        if (mDB != null) {
            mDB.close();
        }
    }

    /**
     * The three transaction helpers must be called in the order begin, mark successful, end; if
     * endTransaction runs without setTransactionSuccessful, SQLite rolls the batch back. Each
     * helper does nothing when the connection is closed.
     */
    public void beginTransaction() {
        if (isOpen() == true) {
            mDB.beginTransaction();
        }
    }

    public void transactionSuccessful() {
        if (isOpen() == true) {
            mDB.setTransactionSuccessful();
        }
    }

    public void endTransaction() {
        if (isOpen() == true) {
            mDB.endTransaction();
        }
    }

    /**
     * Inserts only media rows whose MEDIA_ID and LAST_ISSUE_NO pair is not already stored. The
     * existence check runs on the same connection inside the open transaction, so it also sees
     * rows inserted earlier in this loop. If two entries in the list share a key, only the first
     * is inserted.
     */
    public void  AddMediaData(Vector<MediaData> mediaDatas) {
        beginTransaction();
        for (int i = 0; i < mediaDatas.size(); i++) {
            if (isExistData("DPS_T_MEDIALIST", new String[] {"MEDIA_ID", "LAST_ISSUE_NO"},
                    new String[] {mediaDatas.get(i).getMediaID(), mediaDatas.get(i).getLastIssueNo()}) == false) {
                // The entry's position i in the list is passed to MediaTable.makeData together
                // with the data.
                ContentValues values = MediaTable.makeData(mediaDatas.get(i), i);
                LogManager.e(TAG, "AddData Vector<MediaData> " +values.toString());
                mDB.insert("DPS_T_MEDIALIST", null, values);
            }
        }
        transactionSuccessful();
        endTransaction();
    }
    /**
     * Same batch pattern as AddMediaData, but a feed counts as present when FEED_ID alone matches.
     */
    public void  AddFeedData(Vector<FeedData> feedDatas) {
        beginTransaction();
        for (int i = 0; i < feedDatas.size(); i++) {
            if (isExistData("DPS_T_FEEDLIST", new String[] {"FEED_ID"},
                    new String[] {feedDatas.get(i).getFeedID()}) == false) {
                ContentValues values = FeedTable.makeData(feedDatas.get(i), i);
                LogManager.e(TAG, "AddData Vector<FeedData> " +values.toString());
                mDB.insert("DPS_T_FEEDLIST", null, values);
            }
        }
        transactionSuccessful();
        endTransaction();
    }

    /**
     * Single-column form of the existence check: it counts matching rows of tabelName where field
     * equals value. value passes through String.valueOf, so a null String is bound as the text
     * "null".
     */
    private boolean isExistData(String tabelName, String field, String value) {
        boolean isExist = false;
        if (isOpen() == true) {
            String selection = field + "=?";
            // A null projection selects all columns; only the row count is used.
            Cursor cursor = mDB.query(tabelName,
                    null,
                    selection,
                    new String[] {String.valueOf(value)},
                    null,
                    null,
                    null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    isExist = true;
                    cursor.close();
                } else {
                    cursor.close();
                }
            }
        }
        return isExist;
    }

    /**
     * Builds an AND-joined equality filter from parallel arrays. For field {"MEDIA_ID","ISSUE_NO"}
     * the loop yields "MEDIA_ID=? AND ISSUE_NO=?", with the two values bound in the same order.
     * value must be at least as long as field, or indexing throws; extra values are ignored.
     * Returns false without querying when the connection is closed.
     */
    private boolean isExistData(String tabelName, String[] field, String[] value) {
        boolean isExist = false;
        if (isOpen() == true) {
            String selection = "";
            String[] selectionArgs = new String[field.length];
            for(int i = 0; i < field.length; i++) {
                selection += field[i] + "=?";
                // String.valueOf on a String argument resolves to the Object overload, so a null
                // entry becomes the literal "null" and only matches rows that store that text.
                selectionArgs[i] = String.valueOf(value[i]);
                if (i < field.length -1) {
                    selection += " AND ";
                }
            }
            Cursor cursor = mDB.query(tabelName,
                    null,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    null);
            // The cursor can be closed up to three times on one path; Cursor.close on an already
            // closed cursor has no effect.
            try {
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        isExist = true;
                        cursor.close();
                    } else {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return isExist;
    }

    /**
     * Queues the insert on DataManager. Both listeners call nextTask so the queue keeps moving
     * whether the task succeeds or fails, but callBack runs only on success.
     */
    public void insertMediaData(final Vector<MediaData> mediaDatas, final Callback callBack) {
        MediaDataTask mediaDataTask = new MediaDataTask(mediaDatas, new DataTask.Listener() {
            @Override
            public void onResponse(String response) {
                if (callBack != null) {
                    callBack.requestCallBack();
                }
                // This runs after callBack, so work started by the callback happens before the
                // next queued task begins.
                DataManager.getInstance().nextTask();
            }
        }, new DataTask.ErrorListener() {
            @Override
            public void onErrorResponse(String error) {
                DataManager.getInstance().nextTask();
            }
        });
        DataManager.getInstance().addTask(mediaDataTask);
    }

    /**
     * Same queuing contract as insertMediaData, applied to issue rows through IssueDataTask.
     */
    public void insertIssueData(final Vector<IssueData> issueDatas, final Callback callBack) {
        IssueDataTask issueDataTask = new IssueDataTask(issueDatas, new DataTask.Listener() {
            @Override
            public void onResponse(String response) {
                if (callBack != null) {
                    callBack.requestCallBack();
                }
                DataManager.getInstance().nextTask();
            }
        }, new DataTask.ErrorListener() {
            @Override
            public void onErrorResponse(String error) {
                DataManager.getInstance().nextTask();
            }
        });
        DataManager.getInstance().addTask(issueDataTask);
    }

    /**
     * Unlike insertFeedData, the task goes to DataManager.execute rather than addTask, and neither
     * listener calls nextTask. On error nothing runs and callBack is not invoked.
     */
    public void insertFeedDataNotTask(final Vector<FeedData> feedDatas, final Callback callBack) {
        FeedDataTask feedDataTask = new FeedDataTask(feedDatas, new DataTask.Listener() {
            @Override
            public void onResponse(String response) {
                if (callBack != null) {
                    callBack.requestCallBack();
                }
            }
        }, new DataTask.ErrorListener() {
            @Override
            public void onErrorResponse(String error) {

            }
        });
        DataManager.getInstance().execute(feedDataTask);
    }
    /**
     * Queued counterpart of insertFeedDataNotTask: errors are logged, and both outcomes call
     * nextTask.
     */
    public void insertFeedData(final Vector<FeedData> feedDatas, final Callback callBack) {
        FeedDataTask feedDataTask = new FeedDataTask(feedDatas, new DataTask.Listener() {
            @Override
            public void onResponse(String response) {
                if (callBack != null) {
                    callBack.requestCallBack();
                }
                DataManager.getInstance().nextTask();
            }
        }, new DataTask.ErrorListener() {
            @Override
            public void onErrorResponse(String error) {
                LogManager.e(TAG, "onErrorResponse " + error);
                DataManager.getInstance().nextTask();
            }
        });
        DataManager.getInstance().addTask(feedDataTask);
    }

    /**
     * Returns feeds whose USE_YN equals useYN; a null argument binds the text "null". Each result
     * is marked TYPE_MENU_FEED and gets a new empty SubFeedData vector, so callers can add
     * sub-feeds without a null check.
     */
    public Vector<FeedData> selectFeedList(String useYN) {
        Vector<FeedData> listData = new Vector<>();
        String selection = "USE_YN=?";
        Cursor cursor = mDB.query("DPS_T_FEEDLIST",
                new String[]{"FEED_ID", "FEED_NAME", "MAIN_NEWS_ID", "FEED_IMG_URL", "USE_YN"},
                selection,
                new String[]{String.valueOf(useYN)},
                null,
                null,
                null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    // The cursor starts before the first row, so this first moveToNext lands on
                    // row 0; the do-while then reads each row until moveToNext returns false.
                    cursor.moveToNext();
                    do {
                        FeedData temp = new FeedData();
                        // The getString indexes follow the projection order above, so changing the
                        // column list requires changing these indexes as well.
                        temp.setFeedID(cursor.getString(0));
                        temp.setFeedNm(cursor.getString(1));
                        temp.setMainNewsID(cursor.getString(2));
                        temp.setFeedImgURL(cursor.getString(3));
                        temp.setUseYN(cursor.getString(4));
                        temp.setType(FeedData.TYPE_MENU_FEED);
                        Vector<SubFeedData> tempSubFeedDatas = new Vector<>();
                        temp.setSubFeedDatas(tempSubFeedDatas);
                        listData.add(temp);
                    }while (cursor.moveToNext());
                }
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return listData;
    }

    public void deleteDB(String tableName) {
        // With a null where clause every row of tableName is deleted and the table remains. The
        // name is placed in the SQL as given.
        mDB.delete(tableName, null, null);
    }

    /**
     * Lists only media with USE_YN 'Y'. The filter is a literal in the SQL, so no selection
     * arguments are passed. No ORDER BY is given, so rows come in whatever order SQLite returns
     * them.
     */
    public Vector<MediaData> selectMediaList() {
        Vector<MediaData> listData = new Vector<>();
        String selection = "USE_YN='Y'";
        Cursor cursor = mDB.query("DPS_T_MEDIALIST",
                new String[]{"MEDIA_ID", "MEDIA_NAME", "MEDIA_IMG_URL", "LAST_ISSUE_PDF_URL",
                        "MEDIA_TYPE", "LAST_ISSUE_NO", "LAST_ISSUE_NM", "LAST_ISSUE_YEAR",
                        "LAST_ISSUE_MONTH", "LAST_ISSUE_DAY"},
                selection,
                null,
                null,
                null,
                null);
        LogManager.e(TAG, "cursor count " +cursor.getCount());
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToNext();
                    do {
                        MediaData temp = new MediaData();
                        temp.setMediaID(cursor.getString(0));
                        temp.setMediaNM(cursor.getString(1));
                        temp.setMediaImgURL(cursor.getString(2));
                        temp.setLastIssuePdfURL(cursor.getString(3));
                        temp.setMediaType(cursor.getString(4));
                        temp.setLastIssueNo(cursor.getString(5));
                        temp.setLastIssueNM(cursor.getString(6));
                        temp.setLastIssueYear(cursor.getString(7));
                        temp.setLastIssueMonth(cursor.getString(8));
                        temp.setLastIssueDay(cursor.getString(9));
                        listData.add(temp);
                    }while (cursor.moveToNext());
                }
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return listData;
    }
    /**
     * An empty type drops the WHERE clause and returns every media row regardless of USE_YN. A
     * non-empty type filters on MEDIA_TYPE. A null type throws NullPointerException at isEmpty
     * before any query.
     */
    public Vector<MediaData> selectTypeMediaList(String type) {
        Vector<MediaData> listData = new Vector<>();
        String selection = null;
        String[] selectionArgs = null;
        if (!type.isEmpty()) {
            selection = "MEDIA_TYPE=?";
            selectionArgs = new String[]{type};
        }
        Cursor cursor = mDB.query("DPS_T_MEDIALIST",
                new String[]{"MEDIA_ID", "MEDIA_NAME", "MEDIA_IMG_URL", "LAST_ISSUE_PDF_URL",
                        "MEDIA_TYPE", "LAST_ISSUE_NO", "LAST_ISSUE_NM", "LAST_ISSUE_YEAR",
                        "LAST_ISSUE_MONTH", "LAST_ISSUE_DAY"},
                selection,
                selectionArgs,
                null,
                null,
                null);
        LogManager.e(TAG, "cursor count " +cursor.getCount());
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToNext();
                    do {
                        MediaData temp = new MediaData();
                        temp.setMediaID(cursor.getString(0));
                        temp.setMediaNM(cursor.getString(1));
                        temp.setMediaImgURL(cursor.getString(2));
                        temp.setLastIssuePdfURL(cursor.getString(3));
                        temp.setMediaType(cursor.getString(4));
                        temp.setLastIssueNo(cursor.getString(5));
                        temp.setLastIssueNM(cursor.getString(6));
                        temp.setLastIssueYear(cursor.getString(7));
                        temp.setLastIssueMonth(cursor.getString(8));
                        temp.setLastIssueDay(cursor.getString(9));
                        listData.add(temp);
                    }while (cursor.moveToNext());
                }
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return listData;
    }
/****************************************  스크랩  *************************************/
    public void insertScrap() {

    }

    /**
     * True only when a scrap row matches all four values; a single differing SCRAP_TYPE or page
     * makes it false.
     */
    public boolean isScrapData(String mediaID, String issueID, String pageNum, String scrapType) {
        return isExistData("DPS_T_SCRAP",
                new String[] {"MEDIA_ID", "ISSUE_ID", "SCRAP_PAGE_NUM", "SCRAP_TYPE"},
                new String[] {mediaID,issueID,pageNum,scrapType});
    }

    /**
     * Returns every scrap for one media across all issues. SCRAP_TYPE is not selected, so the
     * returned ScrapData carry no type.
     */
    public Vector<ScrapData>  selectScarpList(String mediaId) {
        Vector<ScrapData> listData = new Vector<>();
        String selection = "MEDIA_ID=?";
        Cursor cursor = mDB.query("DPS_T_SCRAP",
                new String[]{"MEDIA_ID", "ISSUE_ID", "SCRAP_PAGE_NUM",
                        "SCRAP_THUMBNAIL_PATH","SCRAP_PDFFILE_PATH","SCRAP_ORDER_NUM"},
                selection,
                new String[]{String.valueOf(mediaId)},
                null,
                null,
                null);
        LogManager.e(TAG, "cursor count " +cursor.getCount());
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToNext();
                    do {
                        ScrapData temp = new ScrapData();
                        temp.setMediaId(cursor.getString(0));
                        temp.setIssueId(cursor.getString(1));
                        // The SCRAP_PAGE_NUM column is stored in the download page number field of
                        // ScrapData.
                        temp.setDownloadPageNum(cursor.getString(2));
                        temp.setThumbnailPath(cursor.getString(3));
                        temp.setPdffilePath(cursor.getString(4));
                        temp.setOrderNum(cursor.getString(5));
                        listData.add(temp);
                    }while (cursor.moveToNext());
                }
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return listData;
    }
    /**
     * Deletes by media, issue and order number rather than by page, and returns how many rows were
     * removed, or 0 when nothing matched.
     */
    public int deleteScrap(ScrapData scrapData) {
        String selection = "MEDIA_ID = ? AND ISSUE_ID = ? AND SCRAP_ORDER_NUM = ?";
        return mDB.delete("DPS_T_SCRAP", selection, new String[]{String.valueOf(scrapData.getMediaId()),
                String.valueOf(scrapData.getIssueId()), String.valueOf(scrapData.getOrderNum())});
    }
    /****************************************  컨텐츠  *************************************/
    public void insertContentData(final Vector<ContentData> contentDatas, final Callback callback) {
        // The callback runs on both success and error, so the caller cannot tell the two apart.
        // Neither listener calls nextTask here.
        ContentDataTask contentDataTask = new ContentDataTask(contentDatas, new DataTask.Listener() {
            @Override
            public void onResponse(String response) {
                if (callback != null)
                    callback.requestCallBack();
            }
        }, new DataTask.ErrorListener() {
            @Override
            public void onErrorResponse(String error) {
                if (callback != null)
                    callback.requestCallBack();
            }
        });
        DataManager.getInstance().addTask(contentDataTask);
    }
    public void insertContentInfoData(final Vector<ContentInfoData> infoDatas, final Callback callback) {
        // Same contract as insertContentData, for article info rows through ContentInfoDataTask.
        ContentInfoDataTask contentInfoDataTask = new ContentInfoDataTask(infoDatas, new DataTask.Listener() {
            @Override
            public void onResponse(String response) {
                if (callback != null)
                    callback.requestCallBack();
            }
        }, new DataTask.ErrorListener() {
            @Override
            public void onErrorResponse(String error) {
                if (callback != null)
                    callback.requestCallBack();
            }
        });
        DataManager.getInstance().addTask(contentInfoDataTask);
    }
    /**
     * A content page counts as present when MEDIA_ID, ISSUE_ID and SEQ_PAGE all match; only pages
     * that are not yet stored are inserted, inside one transaction.
     */
    public void  AddContnetData(Vector<ContentData> contentDatas) {
        beginTransaction();
        for (int i = 0; i < contentDatas.size(); i++) {
            if (isExistData("DPS_T_CONTENTDATA",
                    new String[] {"MEDIA_ID","ISSUE_ID","SEQ_PAGE"},
                    new String[] {contentDatas.get(i).getMediaId(), contentDatas.get(i).getIssueId(),
                            contentDatas.get(i).getSeqPage()}) == false) {
                ContentValues values = ContentTable.makeData(contentDatas.get(i), i);
                LogManager.e(TAG, "AddContnetData Vector<ContentTable> " +values.toString());
                mDB.insert("DPS_T_CONTENTDATA", null, values);
            }
        }
        transactionSuccessful();
        endTransaction();
    }

    /**
     * Same de-duplicated batch insert on the same three key columns, applied to DPS_T_ARTINFO
     * through ArtInfoTable.makeData.
     */
    public void  AddContnetInfoData(Vector<ContentInfoData> infoDatas) {
        beginTransaction();
        for (int i = 0; i < infoDatas.size(); i++) {
            if (isExistData("DPS_T_ARTINFO",
                    new String[] {"MEDIA_ID","ISSUE_ID","SEQ_PAGE"},
                    new String[] {infoDatas.get(i).getMediaId(),infoDatas.get(i).getIssueId(),
                            infoDatas.get(i).getSeqPage()}) == false) {
                ContentValues values = ArtInfoTable.makeData(infoDatas.get(i), i);
                LogManager.e(TAG, "AddContnetInfoData Vector<ContentTable> " +values.toString());
                mDB.insert("DPS_T_ARTINFO", null, values);
            }
        }
        transactionSuccessful();
        endTransaction();
    }

    /**
     * Matches the page of one issue on MEDIA_ID, ISSUE_ID and SEQ_PAGE. column is put in as a
     * column name, not a bound value. Returns the number of rows changed.
     */
    public int updateContentData(String mediaId, String issueId, String seqPage, String column, String value) {
        // Exactly one column is set per call; changing several columns takes several calls, each
        // matching the same three keys.
        ContentValues values = new ContentValues();
        values.put(column, value);
        String selection = "MEDIA_ID = ? AND ISSUE_ID = ? AND SEQ_PAGE = ?";
        return mDB.update("DPS_T_CONTENTDATA", values, selection, new String[]{String.valueOf(mediaId),
                String.valueOf(issueId), String.valueOf(seqPage)});
    }

    /**
     * Sets one column on the issue keyed by MEDIA_ID and ISSUE_NO and returns the number of rows
     * changed. Like updateContentData, the column name goes into the SQL unbound.
     */
    public int updateIssueData(String mediaId, String issueNo, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        String selection = "MEDIA_ID = ? AND ISSUE_NO = ?";
        return mDB.update("DPS_T_ISSUELIST", values, selection,
                new String[]{String.valueOf(mediaId), String.valueOf(issueNo)});
    }
    /**
     * Returns the pages of one issue. When isLite is true the query passes LIMIT "15", so at most
     * 15 rows come back, for example 15 of a 40-page issue. Without ORDER BY, which 15 rows are
     * returned is up to SQLite.
     */
    public Vector<ContentData> selectContentAllList( String mediaID, String issueID, boolean isLite) {
        Vector<ContentData> listData = new Vector<>();
        String selection = "MEDIA_ID = ? AND ISSUE_ID = ?";
        String limit = null;
        if (isLite) {
            limit = LIMIT_COUNT;
        }
        Cursor cursor = mDB.query("DPS_T_CONTENTDATA",
                new String[]{"MEDIA_ID", "ISSUE_ID", "SEQ_PAGE",
                        "DOWNLOAD_PAGE_NUM", "THUMBNAIL_PATH", "PDF_FILE_PATH",
                        "ORDER_NUM"},
                selection,
                new String[]{String.valueOf(mediaID), String.valueOf(issueID)},
                null,
                null,
                null, limit);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    // moveToFirst has the same effect here as the moveToNext used in the other
                    // list readers, because getCount is already known to be positive.
                    cursor.moveToFirst();
                    do {
                        ContentData temp = new ContentData();
                        temp.setMediaId(cursor.getString(0));
                        temp.setIssueId(cursor.getString(1));
                        temp.setSeqPage(cursor.getString(2));
                        temp.setDownloadPageNum(cursor.getString(3));
                        temp.setThumbnailPath(cursor.getString(4));
                        temp.setPdffilePath(cursor.getString(5));
                        temp.setOrderNum(cursor.getString(6));
                        listData.add(temp);
                    }while (cursor.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return listData;
    }
    /**
     * Returns the pages of one issue whose DOWNLOADED_THUMBNAIL_FLAG is still 'N'.
     */
    public Vector<ContentData> selectThumbnailList( String mediaID, String issueID) {
        Vector<ContentData> listData = new Vector<>();
        String selection = "MEDIA_ID = ? AND ISSUE_ID = ? AND DOWNLOADED_THUMBNAIL_FLAG = 'N'";
        Cursor cursor = mDB.query("DPS_T_CONTENTDATA",
                new String[]{"MEDIA_ID", "ISSUE_ID", "SEQ_PAGE",
                        "DOWNLOAD_PAGE_NUM", "THUMBNAIL_PATH", "PDF_FILE_PATH",
                        "ORDER_NUM"},
                selection,
                new String[]{String.valueOf(mediaID), String.valueOf(issueID)},
                null,
                null,
                null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        ContentData temp = new ContentData();
                        temp.setMediaId(cursor.getString(0));
                        temp.setIssueId(cursor.getString(1));
                        temp.setSeqPage(cursor.getString(2));
                        temp.setDownloadPageNum(cursor.getString(3));
                        temp.setThumbnailPath(cursor.getString(4));
                        temp.setPdffilePath(cursor.getString(5));
                        temp.setOrderNum(cursor.getString(6));
                        listData.add(temp);
                    }while (cursor.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return listData;
    }
    /**
     * Returns false only when the page's row exists with DOWNLOADED_FLAG 'N'. It returns true both
     * for a page whose flag has another value and for a page with no row at all. For example,
     * seqPage "3" with flag 'N' gives false, and seqPage "99" with no row gives true.
     */
    public boolean selectPDFFile(ContentData item) {
        String selection = "MEDIA_ID = ? AND ISSUE_ID = ? AND SEQ_PAGE = ? AND DOWNLOADED_FLAG = 'N'";
        boolean isPDF = true;
        Cursor cursor = mDB.query("DPS_T_CONTENTDATA",
                new String[]{"MEDIA_ID", "ISSUE_ID", "SEQ_PAGE",
                        "DOWNLOAD_PAGE_NUM", "THUMBNAIL_PATH", "PDF_FILE_PATH",
                        "ORDER_NUM"},
                selection,
                new String[]{String.valueOf(item.getMediaId()), String.valueOf(item.getIssueId()),
                        String.valueOf(item.getSeqPage())},
                null,
                null,
                null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    isPDF = false;
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }else {
            cursor.close();
        }

        return isPDF;
    }
    /**
     * Returns the pages of one issue whose DOWNLOADED_FLAG is still 'N'.
     */
    public Vector<ContentData> selectPDFList( String mediaID, String issueID) {
        Vector<ContentData> listData = new Vector<>();
        String selection = "MEDIA_ID = ? AND ISSUE_ID = ? AND DOWNLOADED_FLAG = 'N'";
        Cursor cursor = mDB.query("DPS_T_CONTENTDATA",
                new String[]{"MEDIA_ID", "ISSUE_ID", "SEQ_PAGE",
                        "DOWNLOAD_PAGE_NUM", "THUMBNAIL_PATH", "PDF_FILE_PATH",
                        "ORDER_NUM"},
                selection,
                new String[]{String.valueOf(mediaID), String.valueOf(issueID)},
                null,
                null,
                null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        ContentData temp = new ContentData();
                        temp.setMediaId(cursor.getString(0));
                        temp.setIssueId(cursor.getString(1));
                        temp.setSeqPage(cursor.getString(2));
                        temp.setDownloadPageNum(cursor.getString(3));
                        temp.setThumbnailPath(cursor.getString(4));
                        temp.setPdffilePath(cursor.getString(5));
                        temp.setOrderNum(cursor.getString(6));
                        listData.add(temp);
                    }while (cursor.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return listData;
    }

    /**
     * Inserts issues not already stored under the same MEDIA_ID and ISSUE_NO, in one transaction,
     * passing each entry's list position i to IssueTable.makeData.
     */
    public void  AddIssueData(Vector<IssueData> issueDatas) {
        beginTransaction();
        for (int i = 0; i < issueDatas.size(); i++) {
            if (isExistData("DPS_T_ISSUELIST", new String[] {"MEDIA_ID", "ISSUE_NO"},
                    new String[] {issueDatas.get(i).getMediaId(), issueDatas.get(i).getIssueNo()}) == false) {
                ContentValues values = IssueTable.makeData(issueDatas.get(i), i);
                LogManager.e(TAG, "AddData Vector<MediaData> " +values.toString());
                mDB.insert("DPS_T_ISSUELIST", null, values);
            }
        }
        transactionSuccessful();
        endTransaction();
    }

    /**
     * Returns every stored issue of one media, whatever its DOWNLOAD_YN. ISSUE_PDF_URL goes to the
     * main PDF URL field, and the year, month and day columns go to the pub date fields.
     */
    public Vector<IssueData> selectIssueList(String mediaId) {
        Vector<IssueData> listData = new Vector<>();
        String selection = "MEDIA_ID=?";
        Cursor cursor = mDB.query("DPS_T_ISSUELIST",
                new String[]{"MEDIA_ID", "ISSUE_PDF_URL", "ISSUE_NO", "ISSUE_NM",
                        "ISSUE_YEAR","ISSUE_MONTH","ISSUE_DAY", "DOWNLOAD_YN"},
                selection,
                new String[]{String.valueOf(mediaId)},
                null,
                null,
                null);
        LogManager.e(TAG, "cursor count " +cursor.getCount());
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToNext();
                    do {
                        IssueData temp = new IssueData();
                        temp.setMediaId(cursor.getString(0));
                        temp.setMainPdfUrl(cursor.getString(1));
                        temp.setIssueNo(cursor.getString(2));
                        temp.setIssueNm(cursor.getString(3));
                        temp.setPubYear(cursor.getString(4));
                        temp.setPubMonth(cursor.getString(5));
                        temp.setPubDay(cursor.getString(6));
                        temp.setDownloadYN(cursor.getString(7));
                        listData.add(temp);
                    }while (cursor.moveToNext());
                }
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return listData;
    }

    /**
     * Same columns and mapping as selectIssueList, restricted to issues with DOWNLOAD_YN 'Y'.
     */
    public Vector<IssueData> selectIssueDownloadList(String mediaId) {
        Vector<IssueData> listData = new Vector<>();
        String selection = "MEDIA_ID=? AND DOWNLOAD_YN ='Y'";
        Cursor cursor = mDB.query("DPS_T_ISSUELIST",
                new String[]{"MEDIA_ID", "ISSUE_PDF_URL", "ISSUE_NO", "ISSUE_NM",
                        "ISSUE_YEAR","ISSUE_MONTH","ISSUE_DAY", "DOWNLOAD_YN"},
                selection,
                new String[]{String.valueOf(mediaId)},
                null,
                null,
                null);
        LogManager.e(TAG, "cursor count " +cursor.getCount());
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToNext();
                    do {
                        IssueData temp = new IssueData();
                        temp.setMediaId(cursor.getString(0));
                        temp.setMainPdfUrl(cursor.getString(1));
                        temp.setIssueNo(cursor.getString(2));
                        temp.setIssueNm(cursor.getString(3));
                        temp.setPubYear(cursor.getString(4));
                        temp.setPubMonth(cursor.getString(5));
                        temp.setPubDay(cursor.getString(6));
                        temp.setDownloadYN(cursor.getString(7));
                        listData.add(temp);
                    }while (cursor.moveToNext());
                }
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return listData;
    }

    /**
     * True when the DPS_T_ISSUELIST row for mediaID and issueID has LITE_YN='Y'.
     */
    public boolean isLiteData(String mediaID, String issueID) {
        boolean isLite = false;
        // The issueID argument is matched against the ISSUE_NO column; DPS_T_ISSUELIST is not
        // queried on any ISSUE_ID column here.
        String selection = "MEDIA_ID=? AND ISSUE_NO=? AND LITE_YN ='Y'";
        Cursor cursor = mDB.query("DPS_T_ISSUELIST",
                new String[]{"MEDIA_ID", "ISSUE_NO"},
                selection,
                new String[]{String.valueOf(mediaID), String.valueOf(issueID)},
                null,
                null,
                null);
        LogManager.e(TAG, "cursor count " +cursor.getCount());
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    isLite = true;
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }

        return isLite;
    }

    /**
     * Runs the same query as selectPDFList. issueNo is bound to ISSUE_ID, so it must hold the
     * value that content rows store in that column.
     */
    public Vector<ContentData> selectContentList(final String mediaId,final String issueNo) {
        Vector<ContentData> listData = new Vector<>();
        String selection = "MEDIA_ID = ? AND ISSUE_ID = ? AND DOWNLOADED_FLAG = 'N'";
        Cursor cursor = mDB.query("DPS_T_CONTENTDATA",
                new String[]{"MEDIA_ID", "ISSUE_ID", "SEQ_PAGE",
                        "DOWNLOAD_PAGE_NUM", "THUMBNAIL_PATH", "PDF_FILE_PATH",
                        "ORDER_NUM"},
                selection,
                new String[]{String.valueOf(mediaId), String.valueOf(issueNo)},
                null,
                null,
                null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        ContentData temp = new ContentData();
                        temp.setMediaId(cursor.getString(0));
                        temp.setIssueId(cursor.getString(1));
                        temp.setSeqPage(cursor.getString(2));
                        temp.setDownloadPageNum(cursor.getString(3));
                        temp.setThumbnailPath(cursor.getString(4));
                        temp.setPdffilePath(cursor.getString(5));
                        temp.setOrderNum(cursor.getString(6));
                        listData.add(temp);
                    }while (cursor.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return listData;
    }
}
