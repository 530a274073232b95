/*
 * Reads the device's contacts, their phone numbers and their companies, and the newest call-log
 * entry for a number, all through the app context's ContentResolver. queryLocalContacts first
 * collects id/name pairs and builds a parenthesised id list such as "(3,7)". It passes that list
 * to fillPhoneNumbers, which adds one BeanLocalContacts per matching phone row. It then passes the
 * list to queryCompanies and copies each company onto the entries with the same id. Errors are
 * logged, and whatever has been collected so far is returned.
 */
package com.valronia.common.helper

import android.net.Uri
import android.provider.CallLog
import android.provider.ContactsContract
import com.valronia.common.bean.BeanLocalCallRecord
import com.valronia.common.bean.BeanLocalContacts
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger
import com.valronia.core.utils.common.CloseableUtils

object ContactsCallLogHelper {
    /**
     * Used as the log tag for every Logger call in this object.
     */
    private const val TAG = "PhoneContentReceiverManager"
    private val CALL_LOG_URI: Uri = CallLog.Calls.CONTENT_URI
    /**
     * queryCallRecord looks up each of these columns by name, so a column it reads must stay in
     * this array.
     */
    private val CALL_LOG_PROJECTION =
        arrayOf(CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE)

    /**
     * True only for CallLog.Calls.OUTGOING_TYPE; the callType that queryCallRecord stores can be
     * checked here.
     */
    public fun isOutgoingType(type: Int): Boolean {
        return type == CallLog.Calls.OUTGOING_TYPE;
    }

    /**
     * Two pairs are equal when both id and name match, and hashCode combines both fields so it
     * agrees with equals.
     */
    class ContactIdNamePair(val id:String,val name:String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ContactIdNamePair) return false
            return id == other.id && name == other.name
        }

        override fun hashCode(): Int {
            return id.hashCode()*31+name.hashCode()
        }

        override fun toString(): String {
            return "BeanContactIdNamePair(id=$id, name=$name)"
        }
    }

    /**
     * Same shape as ContactIdNamePair, but name holds a company taken from an organization data
     * row.
     */
    class ContactIdCompanyPair(val id:String,val name:String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ContactIdCompanyPair) return false
            return id == other.id && name == other.name
        }

        override fun hashCode(): Int {
            return id.hashCode()*31+name.hashCode()
        }

        override fun toString(): String {
            return "BeanContactIdCompanyPair(id=$id, name=$name)"
        }
    }

    /**
     * 读取本地联系人列表
     * @return 联系人列表
     */
    fun queryLocalContacts(): java.util.ArrayList<BeanLocalContacts> {
        // This list is returned empty when the cursor is null, has no rows, or fails before any
        // numbers are added.
        val localContactList = java.util.ArrayList<BeanLocalContacts>()
        val projection = arrayOf(
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME
        )
        // The rows are sorted by _id in ascending order, so the id list and the pair list follow
        // that order.
        val cursor = AppContextHolder.getContext().getContentResolver().query(
            ContactsContract.Contacts.CONTENT_URI,
            projection,
            null,
            null,
            " _id"
        )
        if (cursor != null) {
            try {
                // Returning inside try still runs the finally block, so the cursor is closed on
                // this path too.
                if (cursor.getCount() <= 0) {
                    return localContactList
                }
                val idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID)
                val contactNameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
                // A row with a null id or a null name is left out of both this list and the id
                // string, so the two stay in step.
                val contactNamePairList:ArrayList<ContactIdNamePair> = ArrayList()
                val contactIdBuilder = StringBuilder()
                while (cursor.moveToNext()) {
                    val contactId = cursor.getString(idIndex)
                    val contactName = cursor.getString(contactNameIndex)
                    if (contactId != null && contactName != null) {
                        contactNamePairList.add(ContactIdNamePair(contactId,contactName))
                        // No comma follows the last added id; ids 3 and 7 become "3,7", then
                        // "(3,7)" below.
                        if (contactIdBuilder.isNotEmpty()) {
                            contactIdBuilder.append(",")
                        }
                        contactIdBuilder.append(contactId)
                    }
                }
                // This happens only when every row had a null id or a null name.
                if (contactIdBuilder.isEmpty() || contactNamePairList.isEmpty()) {
                    return localContactList
                }
                // Wrapping the ids, for example "3,7" becoming "(3,7)", gives the form the SQL IN
                // clauses in fillPhoneNumbers and queryCompanies expect.
                contactIdBuilder.insert(0, "(")
                contactIdBuilder.append(")")

                val contactIdStr = contactIdBuilder.toString()
                Logger.debug(TAG, "contactIdStr:${contactIdStr}")
                //根据contactId列表查找对应的联系人号码
                fillPhoneNumbers(contactIdStr, contactNamePairList, localContactList)
                //根据contactId列表查找联系人对应的公司
                if (localContactList.isEmpty()) {
                    return localContactList
                }
                // The builder still holds the parenthesised text, so this string equals
                // contactIdStr.
                val companyPairList = queryCompanies(contactIdBuilder.toString())
                if (companyPairList.isEmpty()) {
                    return localContactList
                }
                // Every entry whose id matches receives the company. If a contact has several
                // organization rows, the last one in cursor order wins. The cost grows as pairs ×
                // entries.
                for (pair in companyPairList) {
                    val contactId = pair.id
                    val companyName = pair.name

                    for (localContacts in localContactList) {
                        if(contactId == localContacts.contactId) {
                            localContacts.contactCompany = companyName
                        }
                    }
                }
            } catch (ext: Exception) {
                // The exception is swallowed, so the caller gets the entries filled before the
                // failure.
                Logger.errorWithCause(TAG, "query contact id list error:", ext)
            }finally {
                // Runs after every early return and after a caught exception.
                CloseableUtils.closeCursor(cursor)
            }
        }
        return localContactList
    }
    //根据contactId列表查找对应的联系人号码
    private fun fillPhoneNumbers(
        contactIdStr:String,
        contactNamePairList: ArrayList<ContactIdNamePair>,
        localContactList: java.util.ArrayList<BeanLocalContacts>
    ) {
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
        )
        // The ids are joined into the selection text, not passed as selection arguments, so
        // contactIdStr must already look like "(3,7)".
        val selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID+" IN "+contactIdStr
        val cursor = AppContextHolder.getContext().getContentResolver().query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            projection,
            selection,
            null,
            null
        )
        if (cursor != null) {
            try {
                if (cursor.getCount() <= 0) {
                    return
                }

                val contactIdIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)
                val numberIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                while (cursor.moveToNext()) {
                    val contactId = cursor.getString(contactIdIdx)
                    var contactNumber = cursor.getString(numberIdx)
                    // Spaces are removed, so "12 34" is stored as "1234". A number that is null or
                    // empty after this is skipped.
                    contactNumber = contactNumber?.replace(" ", "")
                    if (contactNumber.isNullOrEmpty()) {
                        continue
                    }
                    // One entry is added for each phone row. A contact with two numbers gives two
                    // entries that share the same id and name.
                    for (namePair in contactNamePairList) {
                        if (contactId == namePair.id) {
                            //找到联系人信息，保存数据
                            val beannTmp = BeanLocalContacts()
                            beannTmp.contactId = contactId
                            beannTmp.contactName = namePair.name
                            // The isNullOrEmpty check above means contactNumber is non-null here.
                            beannTmp.contactNum = contactNumber!!
                            localContactList.add(beannTmp)
                        }
                    }
                }
            }catch (ext: Exception) {
                Logger.errorWithCause(TAG, "query phone number by contact id,error:", ext)
            }finally {
                CloseableUtils.closeCursor(cursor)
            }
        }
    }
    /**
     * 读取联系人单位
     *
     * @param contactIdStr 联系人id列表，格式为 (id1,id2,...)
     */
    private fun queryCompanies(contactIdStr:String): ArrayList<ContactIdCompanyPair> {
        val companyPairList = ArrayList<ContactIdCompanyPair>()
        val projection = arrayOf(
            ContactsContract.Data.CONTACT_ID,
            ContactsContract.Data.DATA1
        )
        // MIMETYPE is bound to the organization item type, so DATA1 in these rows holds the
        // company name.
        var selection = ContactsContract.Data.CONTACT_ID+" IN "+contactIdStr
        selection+=" AND "+ContactsContract.Data.MIMETYPE+"=?"
        val cursor = AppContextHolder.getContext().getContentResolver().query(
            ContactsContract.Data.CONTENT_URI,
            projection,
            selection,
            arrayOf(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE),
            null
        )
        if (cursor != null) {
            try {
                if (cursor.getCount() <= 0) {
                    return companyPairList
                }
                val contactIdIdx = cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID)
                val companyIdx = cursor.getColumnIndex(ContactsContract.Data.DATA1)

                while (cursor.moveToNext()) {
                    val contactId = cursor.getString(contactIdIdx)
                    val companyName = cursor.getString(companyIdx)
                    Logger.debug(TAG, "company------$companyName")
                    // Rows whose id or company is blank or only whitespace are dropped.
                    if (contactId != null && contactId.trim().isNotEmpty()) {
                        if (companyName != null && companyName.trim().isNotEmpty()) {
                            companyPairList.add(ContactIdCompanyPair(contactId,companyName))
                        }
                    }
                }
            }catch (ext: Exception) {
                Logger.errorWithCause(TAG, "query organization data,error:", ext)
            }finally {
                if (cursor != null) {
                    cursor.close()
                }
            }
        }
        return companyPairList
    }

    /**
     * 查询通话记录
     *
     * @param phoneNumber 当前通话的号码
     */
    fun queryCallRecord(phoneNumber: String): BeanLocalCallRecord {
        // Rows are sorted newest first by _id descending, and only the first row is read.
        val cursor = AppContextHolder.getContext().getContentResolver().query(
            CALL_LOG_URI,
            CALL_LOG_PROJECTION,
            CallLog.Calls.NUMBER + "=?",
            arrayOf<String>(phoneNumber),
            "_id DESC"
        )
        // When no call matches, this record is returned without any of its fields set by this
        // method.
        val record = BeanLocalCallRecord()
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                val name =
                    cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME))
                val number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER))
                Logger.debug(TAG, "电话号码----$number")
                val duration =
                    cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION))
                Logger.debug(TAG, "拨打的时长----$duration")
                val type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE))
                Logger.debug(TAG, "通话类型----$type")

                record.callName = name
                record.callNum = number
                record.callDuration = duration
                record.callType =(type)
            }
            cursor.close()
        }

        return record
    }
}
