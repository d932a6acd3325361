package app.im.notify3;

import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.sdk.db.bean.ContactsVo;
import com.ralsavex.im.sdk.db.bean.SmMessageVo;
import com.ralsavex.im.sdk.db.greendao.SmMessageVoDao;

import app.util3.AppUtils;
import app.socket.message.CmdTable;
import app.socket.message.SocketCommand;
import app.socket.listener.BaseListener;
import app.im.response.BaseResponse2;
import app.im.response.SmBackwardMsgNotify;
import im.common.ImHelper;
import im.message.notify.NotifySmMessageSentTask;
import im.message.notify.SmMessageDispatcher;
import app.im.db.DatabaseManager;
import h.d0.j.b.c.manager.ContactsManager;
import h.d0.j.b.c.manager.SmMessageDaoMgr;
import im.support.ThreadDispatcher;

import java.util.List;
import java.util.Objects;

/**
 * sm message recall message handler
 */
public class SmBackwardHandler extends BaseListener {

	public static volatile SmBackwardHandler instance;

	public static SmBackwardHandler getInstance() {
		if (instance == null) {
			synchronized (SmBackwardHandler.class) {
				if (instance == null) {
					instance = new SmBackwardHandler();
				}
			}
		}
		return instance;
	}

	@Override
	public SocketCommand getCommand() {
		return CmdTable.SM_BACKWARD;
	}

	@Override
	public boolean handleData(BaseResponse2 baseResponse) {
		SmBackwardMsgNotify remote = (SmBackwardMsgNotify) baseResponse;
		if (remote != null && remote.payload != null) {
			AppUtils.logInfo("receive SmMsgBackward notify");
			SmMessageVo sm = null;
			if (remote.payload.client_msg_id != null) {
				SmMessageDaoMgr smMessageDaoMgr = SmMessageDaoMgr.getInstance();
				long clientMsgId = remote.payload.client_msg_id;
				if (smMessageDaoMgr.isReady()) {
					try {
						sm = DatabaseManager.getInstance().smMessageVoDao.load(clientMsgId);
					} catch (Exception e) {
						AppUtils.logError("SmMessage queryByClientId error", e);
						AppUtils.reportLegoEvent("imdb", "sm-queryMsgByClientId", "error", e.toString());
					}
				}
			}
			if (sm != null) {
				// 本地删除 smMessageVo 引用本msg的消息
				SmMessageDaoMgr referDaoMgr = SmMessageDaoMgr.getInstance();
				Long serverId = sm.getServerId();
				Long referClientId = sm.getClientId();
				if (referDaoMgr.isReady()) {
					DatabaseManager.getInstance().smMessageVoDao.queryBuilder()
							.whereOr(SmMessageVoDao.Properties.TriggerServerId.eq(serverId),
									SmMessageVoDao.Properties.TriggerClientId.eq(referClientId)).buildDelete()
							.executeDeleteWithoutDetachingEntities();
				}
				// 修改本地消息已被撤回
				SmMessageDaoMgr backwardDaoMgr = SmMessageDaoMgr.getInstance();
				Long backwardClientId = sm.getClientId();
				Long backwardMotherUid = sm.getMotherUid();
				if (backwardDaoMgr.isReady()) {
					List<SmMessageVo> list = DatabaseManager.getInstance().smMessageVoDao.queryBuilder()
							.where(SmMessageVoDao.Properties.ClientId.eq(backwardClientId))
							.where(SmMessageVoDao.Properties.MotherUid.eq(backwardMotherUid)).build().list();
					if (list != null) {
						for (SmMessageVo backwardSm : list) {
							backwardSm.setBackward(Boolean.TRUE);
						}
						DatabaseManager.getInstance().smMessageVoDao.updateInTx(list);
					}
				}
				// 发送消息撤回通知
				SmMessageDispatcher smMessageDispatcher = SmMessageDispatcher.getInstance();
				long motherUid = ImHelper.unboxLong(sm.getMotherUid());
				long sonUid = ImHelper.unboxLong(sm.getSonUid());
				long clientId = ImHelper.unboxLong(sm.getClientId());
				ThreadDispatcher.getInstance().postToMainThread(new NotifySmMessageSentTask(smMessageDispatcher, motherUid, sonUid, clientId, sm));
				// 更新最新消息
				ContactsVo contactsVo = ContactsManager.getInstance().queryContactsByType(sm.getMotherUid(), ContactsVo.TYPE_SM_MESSAGE);
				if (contactsVo != null && Objects.equals(contactsVo.getSmMsgClientId(), sm.getClientId())) {
					contactsVo.setLatestSmMessage(sm);
					ContactsManager.getInstance().saveContacts(contactsVo, true);
				}
			}
		}
		return true;
	}


	@Override
	public void onError(IException exception) {
	}
}
