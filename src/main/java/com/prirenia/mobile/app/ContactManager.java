/*
 * Keeps an in-memory, pinyin-indexed list of phone contacts read from the system contacts
 * provider, and serves lookups and searches over it. loadContactData registers a content observer
 * and rebuilds the list on a background thread. The observer calls it again on changes while no
 * load runs, and each finished load refills the shared static CONTACTLIST and posts
 * "load_contact_finish" on the default EventBus. The search methods read that list and write match
 * details back into its ContactBean entries. reInsertPhones needs loadContactData to have set the
 * context first.
 */
package com.prirenia.mobile.app;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.deyx.framework.app.AppConfigure;
import com.prirenia.mobile.data.ContactBean;
import com.prirenia.mobile.util.LogUtil;
import com.prirenia.mobile.util.StringUtils;
import com.prirenia.mobile.util.ThreadUtil;
import com.prirenia.yunxin.R;
import com.prirenia.yunxin.utils.pingyin.ConverToPingying;
import com.prirenia.yunxin.utils.pingyin.PinyinSearchUnit;
import com.prirenia.yunxin.utils.pingyin.PinyinUtil;
import com.prirenia.yunxin.utils.pingyin.QwertyMatchPinyinUnits;
import com.prirenia.yunxin.utils.pingyin.T9Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import org.greenrobot.eventbus.EventBus;

public class ContactManager {

    private static final String TAG = "ContactManager";

    private static final String KEFU_ID = "kefu";

    /**
     * getDefaultHead indexes this array with num modulo its length, so any non-negative number
     * maps to one of the seven drawables.
     */
    private int[] headViews = {R.drawable.bg_member1, R.drawable.bg_member2, R.drawable.bg_member3, R.drawable.bg_member4, R.drawable.bg_member5, R.drawable.bg_member6,
            R.drawable.bg_member7};

    /**
     * Kept parallel to headViews, so the same num picks a drawable and a color at the same
     * position.
     */
    private int[] headViewsColors = {R.color.bg_member1, R.color.bg_member2, R.color.bg_member3, R.color.bg_member4, R.color.bg_member5, R.color.bg_member6,
            R.color.bg_member7};

    //所有联系人
    public static List<ContactBean> CONTACTLIST = Collections
            .synchronizedList(new ArrayList<>(200));

    /**
     * Stays null until loadContactData runs; onChange, insertPhones and deletePhone all use it
     * through getContentResolver.
     */
    private Context mContext;

    //是否正在加载
    private boolean isLoading;

    private static ContactManager instance;

    /**
     * Lazy creation with a second null check under the class lock, so two threads racing here
     * still share one instance.
     */
    public static ContactManager getInstance() {
        if (instance == null) {
            synchronized (ContactManager.class) {
                if (instance == null) {
                    instance = new ContactManager();
                }
            }
        }
        return instance;
    }

    /**
     * 拼音格式
     */
    private HanyuPinyinOutputFormat format;

    /**
     * 加载所有联系人
     *
     * @param context
     */
    public void loadContactData(Context context) {
        // Set before the observer is registered, so onChange ignores notifications that arrive
        // while this load is running instead of starting a second one.
        isLoading = true;
        mContext = context;
        format = new HanyuPinyinOutputFormat();
        // 不带音标
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // Registered once: an earlier registration is dropped first.
        mContext.getContentResolver().unregisterContentObserver(mObserver);
        // With notifyForDescendants set to true, changes under any URI below Contacts.CONTENT_URI
        // also reach onChange.
        mContext.getContentResolver()
                .registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, mObserver);
        // The query and the pinyin work run off the calling thread; CONTACTLIST only changes after
        // the whole pass and the sort have finished.
        ThreadUtil.runOnBgThread(new Runnable() {

            @Override
            public void run() {
                // Filled as a local list, so readers of CONTACTLIST keep seeing the previous data
                // until the refill below.
                List<ContactBean> list = Collections
                        .synchronizedList(new ArrayList(1000));
                Cursor cursor = getCursor(mContext);
                // A null cursor clears the loading flag so later notifications can reload;
                // CONTACTLIST is left as it was and no event is posted.
                if (cursor == null) {
                    isLoading = false;
                    return;
                }
                try {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        String contactName = cursor.getString(1);// 取得联系人名字
                        // 清理联系人名称
                        contactName = ConverToPingying.replaceString(contactName);

                        String contactNumber = cursor.getString(2);// 取得电话号码
                        if (contactNumber != null) {
                            contactNumber = contactNumber.trim();
                        }

                        String contactId = cursor.getString(4);// 取得联系人ID
                        int photoId = cursor.getInt(5);
                        // Rows with a blank or missing number are dropped before any name or
                        // pinyin work is done.
                        if (StringUtils.isBlank(contactNumber)) {
                            continue;
                        }
                        //对号码清理
                        contactNumber = removePrefix(contactNumber).replaceAll("-", "").replaceAll(" ", "");
                        // Only an empty name is replaced by the number; a null name is passed on
                        // unchanged.
                        if (contactName != null && contactName.length() == 0) {
                            //名字为空的时候，用号码代替
                            contactName = contactNumber;
                        }
                        ContactBean contactBean = new ContactBean();
                        // A null result leaves the pinyin fields at their ContactBean defaults;
                        // otherwise mContactFirstLetter, which the sort below uses, comes from
                        // slot 2 through getAlpha.
                        String[] pingyings = ConverToPingying.getInstance(mContext)
                                .converToPingYingAndNumber(contactName);
                        if (pingyings != null) {
                            contactBean.mContactPY = pingyings[2];
                            contactBean.mContactPYToNumber = pingyings[3];
                            contactBean.mContactFirstUpper = pingyings[0];
                            contactBean.mContactFirstUpperToNumber = pingyings[1];
                            contactBean.mContactFirstLetter = ConverToPingying.getInstance(mContext)
                                    .getAlpha(pingyings[2]);
                        }
                        contactBean.mContactName = contactName;

                        contactBean.mContactId = contactId;
                        contactBean.mContactPhoneNumber = contactNumber;
                        contactBean.phoneNumList.add(contactNumber);
                        //建立索引使用
                        contactBean.setNamePinyinSearchUnits(new PinyinSearchUnit(contactBean.mContactName));
                        PinyinUtil.parse(contactBean.getNamePinyinSearchUnits());
                        contactBean.pinyinUnits = contactBean.getNamePinyinSearchUnits().getPinyinUnits();

                        contactBean.photoId = photoId;
                        // Only the last kept entry is compared, so a contact's numbers merge only
                        // when its rows are adjacent in the cursor. Rows A1, A2, B give A with two
                        // numbers, but A1, B, A2 give two A entries. A merged entry keeps its
                        // first number as mContactPhoneNumber.
                        if (list.size() > 0
                                && list.get(list.size() - 1).mContactId
                                .equals(contactBean.mContactId)) {
                            //同一联系人的多个号码合并到一条记录
                            list.get(list.size() - 1).phoneNumList.add(contactBean.mContactPhoneNumber);
                        } else {
                            list.add(contactBean);
                        }

                    }
                } catch (Exception e) {
                    // An exception ends the row loop early, but the rows read so far are still
                    // sorted and published.
                    LogUtil.e(TAG, e.toString());
                }
                cursor.close();

                // Entries whose first letter is "#" go after all others. The rest are ordered by
                // first letter; entries with the same first letter keep their load order.
                Collections.sort(list, new Comparator<ContactBean>() {

                    @Override
                    public int compare(ContactBean lhs, ContactBean rhs) {
                        if (lhs.mContactFirstLetter.equals(rhs.mContactFirstLetter)) {
                            return 0;
                        }
                        if (rhs.mContactFirstLetter.equals("#")) {
                            return -1;
                        }
                        if (lhs.mContactFirstLetter.equals("#")) {
                            return 1;
                        }
                        return lhs.mContactFirstLetter
                                .compareTo(rhs.mContactFirstLetter);
                    }
                });
                // Cleared before publishing, so an onChange arriving after this point starts a
                // fresh load.
                isLoading = false;
                // The list object is kept and refilled, so callers that hold the reference from
                // getSortedContactList see the new contents.
                CONTACTLIST.clear();
                CONTACTLIST.addAll(list);
                // The same string that addKefu posts when reload is true.
                EventBus.getDefault().post("load_contact_finish");
                LogUtil.i(TAG, "完成数据获取，得到联系人信息集合 :" + CONTACTLIST.size());
            }
        });
    }

    /**
     * new Handler() binds to the looper of the thread that constructs the first ContactManager.
     * selfChange is ignored, and a change reported while a load runs is dropped rather than
     * queued.
     */
    public ContentObserver mObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            LogUtil.i(TAG, "监听到通讯录发生改变");
            if (!isLoading) {
                LogUtil.i(TAG, "重新加载数据");
                loadContactData(mContext);
            }
        }
    };

    /**
     * Linear scan of every entry's phoneNumList using exact equality. Stored numbers have been
     * through removePrefix and the removal of dashes and spaces, so "+86 13800000000" does not
     * match an entry stored as "13800000000". Returns the first match, or null for empty input or
     * no match.
     */
    public ContactBean getContactByPhone(String phone) {

        if (TextUtils.isEmpty(phone)) {
            return null;
        } else {
            for (ContactBean bean : CONTACTLIST) {
                for (String phoneNum : bean.phoneNumList) {
                    if (phoneNum.equals(phone)) {
                        return bean;
                    }
                }
            }
            return null;
        }

    }

    /**
     * @param input
     * @return
     * @description t9 键盘搜索
     */

    private StringBuffer mFirstNoSearchResultInput = new StringBuffer();
    /**
     * Cleared and refilled by every t9Search call and returned itself, so a list returned earlier
     * changes as well.
     */
    private List<ContactBean> mSearchContacts = new ArrayList<ContactBean>();

    /**
     * Tries a T9 match on the name first, then falls back to a substring of mContactPhoneNumber,
     * and records how each bean matched for display. mFirstNoSearchResultInput holds the first
     * input that found nothing; while later input still contains it, for example "8" then "86",
     * the scan is skipped and null is returned. A null input resets every bean's match state, puts
     * the whole list into mSearchContacts and also returns null.
     */
    public List<ContactBean> t9Search(String input) {
        if (input == null) {
            mSearchContacts.clear();
            for (ContactBean contact : CONTACTLIST) {
                contact.setSearchByType(ContactBean.SearchByType.SearchByNull);
                contact.clearMatchKeywords();
            }
            mSearchContacts.addAll(CONTACTLIST);

            mFirstNoSearchResultInput
                    .delete(0, mFirstNoSearchResultInput.length());
            return null;
        }
        if ((mFirstNoSearchResultInput.length() > 0)
                && input.contains(mFirstNoSearchResultInput.toString())) {
            return null;
        } else {
            // The input no longer contains the remembered miss, so the miss is forgotten and a
            // full scan runs.
            mFirstNoSearchResultInput
                    .delete(0, mFirstNoSearchResultInput.length());
        }
        mSearchContacts.clear();
        int size = CONTACTLIST.size();
        for (int i = 0; i < size; ++i) {
            PinyinSearchUnit searchUnit = CONTACTLIST.get(i).getNamePinyinSearchUnits();
            if (T9Util.match(searchUnit, input)) {
                CONTACTLIST.get(i).setSearchByType(ContactBean.SearchByType.SearchByName);
                CONTACTLIST.get(i).setMatchKeywords(
                        searchUnit.getMatchKeyword().toString());
                // Position of the matched keyword in the display name, or -1 when that text does
                // not appear literally in the name.
                CONTACTLIST.get(i)
                        .setMatchStartIndex(
                                CONTACTLIST
                                        .get(i)
                                        .mContactName
                                        .indexOf(searchUnit.getMatchKeyword().toString()));
                CONTACTLIST.get(i)
                        .setSourceLength(
                                CONTACTLIST.get(i).mContactName
                                        .length());
                CONTACTLIST.get(i).setTypeLength(1);
                CONTACTLIST.get(i)
                        .setMatchLength(
                                CONTACTLIST.get(i).getMatchKeywords()
                                        .length());
                mSearchContacts.add(CONTACTLIST.get(i));
            } else {
                // Only the primary number is checked here, while searchByKeyword tries every entry
                // in phoneNumList.
                if (CONTACTLIST.get(i).mContactPhoneNumber.contains(input)) {
                    CONTACTLIST.get(i).setSearchByType(
                            ContactBean.SearchByType.SearchByPhoneNumber);
                    CONTACTLIST.get(i).setMatchKeywords(input);
                    CONTACTLIST.get(i).setMatchStartIndex(
                            CONTACTLIST.get(i).mContactPhoneNumber
                                    .indexOf(input));
                    CONTACTLIST.get(i).setSourceLength(
                            CONTACTLIST.get(i).mContactPhoneNumber.length());
                    CONTACTLIST.get(i).setTypeLength(0);
                    CONTACTLIST.get(i).setMatchLength(input.length());
                    mSearchContacts.add(CONTACTLIST.get(i));
                }
            }
        }
        // An empty result records this input as the first miss unless one is already held; a
        // non-empty result is ordered by ContactBean.mSearchComparator.
        if (mSearchContacts.size() <= 0) {
            if (mFirstNoSearchResultInput.length() <= 0) {
                mFirstNoSearchResultInput.append(input);
            }
        } else {
            Collections.sort(mSearchContacts, ContactBean.mSearchComparator);
        }
        return mSearchContacts;
    }

    /**
     * 添加联系人
     *
     * @param context
     * @param phone
     * @param name
     */
    public static void addNewContact(Context context, String phone, String name) {
        // Each setType replaces the previous one, so the intent carries only the raw_contact type.
        try {
            Intent intent = new Intent(Intent.ACTION_INSERT);
            intent.setType("vnd.android.cursor.dir/person");
            intent.setType("vnd.android.cursor.dir/contact");
            intent.setType("vnd.android.cursor.dir/raw_contact");
            intent.putExtra("phone", phone);
            intent.putExtra("name", name);
            // If no activity handles the intent, startActivity throws ActivityNotFoundException,
            // and the catch only prints it.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加旧联系人
     *
     * @param context
     * @param phone
     */
    public static void addOldContact(Context context, String phone) {
        // There is no try here, so an exception from startActivity reaches the caller.
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType("vnd.android.cursor.item/contact");
        intent.putExtra("phone", phone);
        intent.putExtra("phone_type", 3);
        context.startActivity(intent);
    }

    /**
     * 重新写入联系人
     *
     * @param name
     * @param phone
     */
    public void reInsertPhones(String name, String phone) {
        // The delete runs first, so the inserted numbers replace what was stored under that
        // display name instead of being added to it.
        deletePhone(name);
        insertPhones(name, phone);
    }

    /**
     * Static entry point through the singleton, so loadContactData must already have set mContext.
     */
    public static void insertPhone(String name, String phones) {
        getInstance().reInsertPhones(name, phones);
    }

    /**
     * 把保存的客服号码放在联系人列表第一位，替换之前放入的那条
     */
    public void addKefu(boolean reload) {
        String phone = OtherConfApp.getServicePhone(AppConfigure.getAppContext());
        // Only an entry with id KEFU_ID at index 0 is removed, so repeated calls keep a single
        // service entry at the top. A blank stored number leaves the list with none. A later
        // loadContactData refills the whole list, which drops this entry until addKefu runs again.
        if (CONTACTLIST.size() > 0 && KEFU_ID.equals(CONTACTLIST.get(0).mContactId)) {
            CONTACTLIST.remove(0);
        }
        if (!StringUtils.isBlank(phone)) {
            ContactBean kefu = new ContactBean();
            kefu.mContactId = KEFU_ID;
            kefu.mContactName = "客服";
            String[] pingyings = ConverToPingying.getInstance(AppConfigure.getAppContext()).converToPingYingAndNumber(kefu.mContactName);
            kefu.mContactPY = pingyings[2];
            kefu.mContactPYToNumber = pingyings[3];
            kefu.mContactFirstUpper = pingyings[0];
            kefu.mContactFirstUpperToNumber = pingyings[1];
            kefu.mContactFirstLetter = ConverToPingying.getInstance(AppConfigure.getAppContext()).getAlpha(pingyings[2]);
            // The stored value is comma-separated: "a, b" gives two trimmed numbers, and the first
            // also becomes mContactPhoneNumber.
            for (String p : phone.split(",")) {
                kefu.phoneNumList.add(p.trim());
            }
            kefu.mContactPhoneNumber = kefu.phoneNumList.get(0);
            kefu.setNamePinyinSearchUnits(new PinyinSearchUnit(kefu.mContactName));
            PinyinUtil.parse(kefu.getNamePinyinSearchUnits());
            kefu.pinyinUnits = kefu.getNamePinyinSearchUnits().getPinyinUnits();
            CONTACTLIST.add(0, kefu);
        }
        if (reload) {
            EventBus.getDefault().post("load_contact_finish");
        }
    }

    /**
     * Inserts an empty raw contact to get its id, then one name data row, then one phone data row
     * for each comma-separated number, all linked through RAW_CONTACT_ID. Any failure, including a
     * null Uri from the first insert, is caught and printed, and rows written before it remain.
     */
    private void insertPhones(String name, String phone) {
        LogUtil.i(TAG, "后台写入联系人");
        ContentValues values = null;
        try {
            // 创建一个空的ContentValues
            values = new ContentValues();
            // 向RawContacts.CONTENT_URI空值插入，
            // 先获取Android系统返回的rawContactId
            // 后面要基于此id插入值
            Uri rawContactUri = mContext.getContentResolver().insert(
                    ContactsContract.RawContacts.CONTENT_URI, values);
            long rawContactId = ContentUris.parseId(rawContactUri);
            // values is cleared before each data row so that columns from the previous row don't
            // carry over.
            values.clear();

            // 向data表插入姓名数据
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE,
                    "vnd.android.cursor.item/name");
            values.put("data2", name);
            mContext.getContentResolver()
                    .insert(ContactsContract.Data.CONTENT_URI,
                            values);
            // "123,456" gives two phone rows; each part is stored as given, without trimming.
            String[] phones = phone.split(",");
            for (String p : phones) {
                values.clear();
                // 向data表插入电话数据
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE,
                        "vnd.android.cursor.item/phone_v2");
                values.put("data1", p);
                values.put("data2", 1);
                mContext.getContentResolver().insert(
                        ContactsContract.Data.CONTENT_URI, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every raw contact whose display_name equals name, but deletes data rows only for the
     * first raw contact id the query returned. No match changes nothing; a query or delete error
     * is logged and the cursor is still closed.
     */
    private void deletePhone(String name) {
        LogUtil.i(TAG, "删除联系人");
        Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = resolver.query(uri, new String[]{"_id"},
                "display_name=?", new String[]{name}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int rawContactId = cursor.getInt(0);
                resolver.delete(uri, "display_name=?", new String[]{name});
                Uri dataUri = Uri.parse("content://com.android.contacts/data");
                resolver.delete(dataUri, "raw_contact_id=?",
                        new String[]{rawContactId + ""});
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 查找通讯录联系人
     *
     * @return
     */
    private Cursor getCursor(Context context) {
        // Queries the phone data rows, giving one row per number instead of one per contact.
        Uri uri = Uri.parse("content://com.android.contacts/data/phones");
        /**
         * _ID DISPLAY_NAME NUMBER SORT_KEY CONTACT_ID PHOTO_ID
         */

        String[] columns = {"_id", "display_name", "data1",
                "sort_key", "contact_id", "photo_id"};
        // loadContactData reads these columns by position (1 name, 2 number, 4 contact_id, 5
        // photo_id), so changing the order of columns breaks that loop. Rows are ordered by
        // sort_key using localized collation.
        return context.getContentResolver().query(uri, columns, null,
                null, "sort_key COLLATE LOCALIZED asc");
    }

    /**
     * 获取通讯录所有联系人
     *
     * @return
     */
    public List<ContactBean> getSortedContactList() {

        // Returns the shared live list itself, so its contents change whenever a load or addKefu
        // runs.
        return CONTACTLIST;

    }

    /**
     * 移除电话号码前缀
     *
     * @param number
     * @return
     */
    public static String removePrefix(String number) {
        // Steps run in order: dashes and "+" are removed, then a leading "86", then one of the
        // listed five-digit prefixes. Spaces are kept, so "+86 13800000000" returns "
        // 13800000000"; loadContactData removes them afterwards. A null number is returned as
        // null.
        try {
            if (number != null) {
                number = number.replaceAll("-", "");
                number = number.replace("+", "");
                number = number.matches("^86.*") ? number.substring(2) : number;
                number = number.matches("^12593.*|17951.*|17909.*|17911.*") ? number.substring(5)
                        : number;
            }
        } catch (Exception e) {
        }

        return number;

    }

    /**
     * @param input   用户输入与联系人，号码匹配
     * @return
     */
    public ArrayList<ContactBean> searchByKeyword(String input) {
        ArrayList<ContactBean> result = new ArrayList<ContactBean>();
        // input must not be null, since trim() runs before the try.
        String keyInput = input.trim();

        if (TextUtils.isEmpty(keyInput)) {
            return result;
        }

        try {
            // The name match uses QwertyMatchPinyinUnits first. Otherwise every number in
            // phoneNumList is tried, and the first one containing the input becomes
            // mContactPhoneNumber, so this search changes the bean's shown primary number.
            for (ContactBean bean : CONTACTLIST) {
                StringBuffer outMatchKeyword = new StringBuffer();
                if (QwertyMatchPinyinUnits.matchPinyinUnits(bean.getNamePinyinSearchUnits().getPinyinUnits(),
                        bean.mContactName, keyInput, outMatchKeyword)) {
                    bean.setSearchByType(ContactBean.SearchByType.SearchByName);
                    bean.setMatchKeywords(outMatchKeyword.toString());
                    bean.setMatchStartIndex(bean.mContactName.indexOf(outMatchKeyword.toString()));
                    bean.setMatchLength(outMatchKeyword.length());

                    result.add(bean);
                } else {
                    for (String phone : bean.phoneNumList) {
                        if (phone.contains(keyInput)) {
                            //显示匹配上的号码
                            bean.mContactPhoneNumber = phone;
                            bean.setSearchByType(ContactBean.SearchByType.SearchByPhoneNumber);
                            bean.setMatchKeywords(keyInput);
                            bean.setMatchStartIndex(bean.mContactPhoneNumber.indexOf(keyInput));
                            bean.setMatchLength(keyInput.length());
                            result.add(bean);
                            break;
                        }
                    }

                }
            }

            // The catch wraps both the loop and the sort, so an exception returns whatever was
            // collected before it, unsorted if it happened before the sort.
            Collections.sort(result, ContactBean.mSearchComparator);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Example: num 9 gives 9 % 7 = 2, the third drawable.
     */
    public int getDefaultHead(int num) {
        int position = num % headViews.length;
        return headViews[position];
    }

    public int getDefaultHeadColor(int num) {
        int position = num % headViewsColors.length;
        return headViewsColors[position];
    }

}
