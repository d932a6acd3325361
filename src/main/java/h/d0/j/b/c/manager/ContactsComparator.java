/*
 * Orders contacts newest first by the later of each one's message time and sticky-top operation
 * time, and places nulls after all non-null contacts.
 */
package h.d0.j.b.c.manager;

import com.ralsavex.im.sdk.db.bean.ContactsVo;

import im.common.ImHelper;

import java.util.Comparator;

public class ContactsComparator implements Comparator {
	public ContactsComparator(ContactsManager manager) {}

	@Override
	public int compare(Object o1, Object o2) {
		ContactsVo first = (ContactsVo) o1;
		ContactsVo second = (ContactsVo) o2;
		if (first == null) {
			return second == null ? 0 : 1;
		}
		if (second == null) {
			return -1;
		}
		// The arguments are swapped to give descending order. If first has time 100 and sticky
		// time 300, its key is 300; if second has 200 and 0, its key is 200. Long.compare(200,
		// 300) returns -1, so first sorts first.
		return Long.compare(Math.max(
				ImHelper.unboxLong(second.getTime()),
				ImHelper.unboxLong(second.getStickyTopOperationTime())),
				Math.max(
				ImHelper.unboxLong(first.getTime()),
				ImHelper.unboxLong(first.getStickyTopOperationTime())
		));
	}
}
