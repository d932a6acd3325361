/*
 * Reads and writes conversation-list rows (contacts) through the shared database holder. Every
 * query and write first checks isReady, so nothing runs before the contacts DAO exists. Queries
 * return null when the DAO is not ready, on a null uid, or after a failure, which is logged and
 * reported rather than thrown. saveContacts is the main write path: it keeps some fields from the
 * stored row, stores the attached message if it is new, and refreshes the latest message and time
 * from the database. It then hands off to insertContacts or replaceContacts, and both fill in the
 * cached unread count before insertOrReplace.
 */
package h.d0.j.b.c.manager;

import androidx.annotation.Nullable;

import com.ralsavex.im.sdk.db.bean.ContactsVo;
import com.ralsavex.im.sdk.db.bean.MessageVo;
import com.ralsavex.im.sdk.db.bean.SmMessageVo;
import com.ralsavex.im.sdk.db.bean.SystemMessageVo;
import com.ralsavex.im.sdk.db.greendao.ContactsVoDao;
import com.ralsavex.im.sdk.db.greendao.MessageVoDao;
import com.ralsavex.im.sdk.db.greendao.SystemMessageVoDao;

import im.common.ImHelper;
import im.message.notify.ContactsNotifyDispatcher;
import im.message.notify.ContactsNotifyTask;
import app.im.db.DatabaseManager;
import im.support.ThreadDispatcher;
import app.core.impl.ServiceRegistry;
import app.util3.AppUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ContactsManager {
	/**
	 * volatile, so the double-checked lock in getInstance never hands another thread a partly
	 * constructed instance.
	 */
	public static volatile ContactsManager instance;
	
	public static ContactsManager getInstance() {
		if (instance == null) {
			synchronized (ContactsManager.class) {
				if (instance == null) {
					instance = new ContactsManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Writes the row as given, except for the unread count; with notify set, the change is posted
	 * to the main thread as a ContactsNotifyTask.
	 */
	public void insertContacts(ContactsVo contacts, boolean notify) {
		if (!isReady()) {
			return;
		}
		try {
			// A contact without a uid is never stored. The current call stack is reported instead,
			// so the calling site can be found, and the method returns silently.
			if (contacts.getUid() == null) {
				StringBuilder sb = new StringBuilder();
				for (StackTraceElement stackTraceElement : new Throwable().getStackTrace()) {
					sb.append(stackTraceElement.toString()).append("\n");
				}
				AppUtils.reportLegoEvent("imdb", "insertContacts", "stacktrace", sb.toString());
				return;
			}
			// The unread count always comes from the in-memory cache and overrides any value the
			// caller set.
			contacts.setUnreadCount(ImHelper.getUnreadCountCache().getUnreadCount(contacts.getUid()));
			DatabaseManager.getInstance().contactsDao.insertOrReplace(contacts);
			if (notify) {
				ContactsNotifyDispatcher dispatcher = ContactsNotifyDispatcher.getInstance();
				ThreadDispatcher.getInstance().postToMainThread(new ContactsNotifyTask(dispatcher, contacts));
			}
		} catch (Exception e) {
			AppUtils.logWarnError("insertOrReplace contacts error", e);
			AppUtils.reportLegoEvent("imdb", "insertContacts", "error", e.toString(), "contacts", contacts.toString());
		}
	}

	public boolean isReady() {
		return DatabaseManager.getInstance().contactsDao != null;
	}

	/**
	 * limit(1) keeps unique() from failing when several rows share the uid; no match yields null.
	 */
	public ContactsVo queryContacts(Long targetUid) {
		if (targetUid == null || !isReady()) {
			return null;
		}
		try {
			return DatabaseManager.getInstance().contactsDao.queryBuilder().where(ContactsVoDao.Properties.Uid.eq(targetUid)).limit(1).unique();
		} catch (Exception e) {
			AppUtils.logWarnError("queryContacts error", e);
			AppUtils.reportLegoEvent("imdb", "queryContacts", "error", e.toString());
			return null;
		}
	}

	/**
	 * Same as queryContacts, but the row must also match type; a row with the uid but another type
	 * gives null.
	 */
	public ContactsVo queryContactsByType(Long targetUid, int type) {
		if (targetUid == null || !isReady()) {
			return null;
		}
		try {
			return DatabaseManager.getInstance().contactsDao.queryBuilder().where(ContactsVoDao.Properties.Uid.eq(targetUid)).where(ContactsVoDao.Properties.Type.eq(type)).limit(1).unique();
		} catch (Exception e) {
			AppUtils.logWarnError("queryContacts error", e);
			AppUtils.reportLegoEvent("imdb", "queryContacts", "error", e.toString());
			return null;
		}
	}
	
	/**
	 * blackList must not be null. A null list throws inside the try, and the method returns null
	 * like any other failure.
	 */
	public List<ContactsVo> queryContactsWithUnread(List<Long> blackList) {
		if (!isReady()) {
			return null;
		}
		try {
			QueryBuilder<ContactsVo> queryBuilder = DatabaseManager.getInstance().contactsDao.queryBuilder();
			// The notIn filter is added only for a non-empty list, so an empty blacklist filters
			// nothing.
			if (!blackList.isEmpty()) {
				queryBuilder.where(ContactsVoDao.Properties.Uid.notIn(blackList));
			}
			// Returns only contacts with at least one unread message, newest first, capped at 1000
			// rows.
			queryBuilder.where(ContactsVoDao.Properties.UnreadCount.gt(0)).orderDesc(ContactsVoDao.Properties.Time).limit(1000);
			return queryBuilder.list();
		} catch (Exception e) {
			AppUtils.logWarnError("queryContactsLocallyWithUnread error", e);
			AppUtils.reportLegoEvent("imdb", "queryContactsLocallyWithUnread", "error", e.toString());
			return null;
		}
	}

	/**
	 * Pages backwards through plain message contacts that are not pinned. It returns rows with
	 * time strictly below maxTime and a null or non-"1" sticky mark, newest first, at most limit
	 * rows. For example, maxTime 500 and limit 20 give up to 20 rows older than 500; passing the
	 * oldest time returned fetches the next page.
	 */
	@Nullable
	public List<ContactsVo> queryContactsWithoutStickyTopOnly(long maxTime, int limit) {
		if (!isReady()) {
			return null;
		}
		try {
			QueryBuilder<ContactsVo> queryBuilder = DatabaseManager.getInstance().contactsDao.queryBuilder();
			// Successive where calls are ANDed, and whereOr adds its two conditions as one OR
			// group, so a missing mark counts as not pinned.
			queryBuilder
					.where(ContactsVoDao.Properties.Time.lt(maxTime))
					.where(ContactsVoDao.Properties.Type.eq(ContactsVo.TYPE_MESSAGE))
					.whereOr(ContactsVoDao.Properties.StickyTopMark.isNull(), ContactsVoDao.Properties.StickyTopMark.notEq("1"))
					.orderDesc(ContactsVoDao.Properties.Time)
					.limit(limit);
			return queryBuilder.list();
		} catch (Exception e) {
			AppUtils.logWarnError("queryContacts error", e);
			AppUtils.reportLegoEvent("imdb", "queryContactsWithoutStickyTopOnly", "error", e.toString());
			return null;
		}
	}

	/**
	 * Like insertContacts but without the uid check, and notify calls the dispatcher directly
	 * instead of posting to the main thread.
	 */
	public void replaceContacts(ContactsVo contacts, boolean notify) {
		if (!isReady()) {
			return;
		}
		try {
			contacts.setUnreadCount(ImHelper.getUnreadCountCache().getUnreadCount(contacts.getUid()));
			DatabaseManager.getInstance().contactsDao.insertOrReplace(contacts);
			if (notify) {
				ContactsNotifyDispatcher.getInstance().notifyContacts(contacts);
			}
		} catch (Exception e) {
			AppUtils.logWarnError("replace contacts error", e);
			AppUtils.reportLegoEvent("imdb", "replaceContacts", "error", e.toString(), "contacts", contacts.toString());
		}

	}
	
	//contacts 不一定确保为最新数据
	public void saveContacts(ContactsVo contacts, boolean notify) {
		if (!isReady()) {
			return;
		}
		// Only the first non-null of message, system message and SM message is handled, in that
		// order. The contact's time becomes that of the newest stored item of that kind, which is
		// not always the attached one.
		SystemMessageVo latestSysMsg = null;
		boolean needInsert = false;
		// A null uid finds nothing here, so it takes the insert path, where insertContacts reports
		// it and writes nothing.
		ContactsVo oldContactVo = queryContacts(contacts.getUid());
		// Draft, read time and pinning state are kept from the stored row because the incoming
		// contact may carry stale values; all other fields come from the caller.
		if (oldContactVo != null) {
			contacts.setDraft(oldContactVo.getDraft());
			contacts.setTargetReadTime(oldContactVo.getTargetReadTime());
			contacts.setStickyTopOperationTime(oldContactVo.getStickyTopOperationTime());
			contacts.setStickyTopMark(oldContactVo.getStickyTopMark());
		} else {
			needInsert = true;
		}
		if (contacts.getMessage() != null) {
			// The attached message is stored first, so the query below can return it when it is
			// the newest.
			if (!MessageDaoMgr.getInstance().isExist(contacts.getMessage().getClientId())) {
				MessageDaoMgr.getInstance().insertOrReplace(contacts.getMessage());
			}
			MessageVo contactsLatestMessage = null;
			MessageDaoMgr messageDaoMgr = MessageDaoMgr.getInstance();
			// A null uid unboxes to zero here.
			long targetUid = ImHelper.unboxLong(contacts.getUid());
			if (messageDaoMgr.isReady()) {
				try {
					// latest regular message (type below 1000) exchanged with this contact
					List<MessageVo> list = DatabaseManager.getInstance().messageVoDao.queryBuilder()
							.where(MessageVoDao.Properties.TargetUid.eq(targetUid))
							.where(MessageVoDao.Properties.Type.lt(1000))
							.orderDesc(MessageVoDao.Properties.Time)
							.limit(1)
							.list();
					if (list != null && !list.isEmpty()) {
						contactsLatestMessage = list.get(0);
					}
				} catch (Exception e) {
					AppUtils.logWarnError("message getContactsLatestMessage error", e);
					AppUtils.reportLegoEvent("imdb", "getLatestMsg", "error", e.toString());
				}
			}
			// If no stored message is found (DAO not ready, query failed, or nothing below type
			// 1000), the caller's time and latest message stay unchanged.
			if (contactsLatestMessage != null) {
				contacts.setLatestMessage(contactsLatestMessage);
				contacts.setTime(contactsLatestMessage.getTime());
				// infoId and coterieId are copied only when the parsed infoId is positive. For
				// example, "123" copies both, while a value that falls back to 0 leaves the
				// contact's own values.
				if (ServiceRegistry.getNumberParser().parseLongOr(contactsLatestMessage.getInfoId(), 0L) > 0) {
					contacts.setInfoId(contactsLatestMessage.getInfoId());
					contacts.setCoterieId(contactsLatestMessage.getCoterieId());
				}
			}
		} else if (contacts.getSystemMessage() != null) {
			boolean sysMsgExist = SystemMessageDaoMgr.getInstance().queryById(contacts.getSystemMessage().getMsgId()) != null;
			if (!sysMsgExist) {
				SystemMessageDaoMgr.getInstance().insertOrReplace(contacts.getSystemMessage());
			}
			SystemMessageDaoMgr systemMessageDaoMgr = SystemMessageDaoMgr.getInstance();
			// System messages are looked up by a group id equal to the contact uid.
			long groupId = ImHelper.unboxLong(contacts.getUid());
			if (systemMessageDaoMgr.isReady()) {
				try {
					List<SystemMessageVo> list = DatabaseManager.getInstance().systemMessageDao.queryBuilder()
							.where(SystemMessageVoDao.Properties.GroupId.eq(groupId))
							.orderDesc(SystemMessageVoDao.Properties.Time)
							.limit(1)
							.list();
					if (list != null && !list.isEmpty()) {
						latestSysMsg = list.get(0);
					}
				} catch (Exception e) {
					AppUtils.logWarnError("sysmsg getLatestSysMsg error", e);
					AppUtils.reportLegoEvent("imdb", "getLatestSysMsg", "error", e.toString());
				}
			}
			if (latestSysMsg != null) {
				SystemMessageVo contactsSysMsg = contacts.getSystemMessage();
				// A mismatch between the attached message and the newest stored one is only
				// reported; the stored one is still used below.
				if (ImHelper.unboxLong(contactsSysMsg.getMsgId()) != ImHelper.unboxLong(latestSysMsg.getMsgId())) {
					AppUtils.reportLegoEvent("zzim", "contactLastSysMsgNotMatch", "msgId1", String.valueOf(contactsSysMsg.getMsgId()), "time1", String.valueOf(contactsSysMsg.getTime()), "msgId2", String.valueOf(latestSysMsg.getMsgId()), "time2", String.valueOf(latestSysMsg.getTime()));
				}
				contacts.setLatestSysMsg(latestSysMsg);
				contacts.setTime(latestSysMsg.getTime());
			}
		} else if (contacts.getSmMessage() != null) {
			boolean sysMsgExist = SmMessageDaoMgr.getInstance().isExist(contacts.getSmMessage().getClientId());
			if (!sysMsgExist) {
				SmMessageDaoMgr.getInstance().insertOrReplace(contacts.getSmMessage());
			}
			// Unlike the other branches, the time comes from the SM message's timestamp field.
			SmMessageVo smMessageVo = SmMessageDaoMgr.getInstance().getLatestMessage(contacts.getUid());
			if (smMessageVo != null) {
				contacts.setLatestSmMessage(smMessageVo);
				contacts.setTime(smMessageVo.getTimestamp());
			}
		}
		// needInsert is false only when a stored row was found above.
		if (needInsert) {
			insertContacts(contacts, notify);
		} else {
			replaceContacts(contacts, notify);
		}
	}
}
