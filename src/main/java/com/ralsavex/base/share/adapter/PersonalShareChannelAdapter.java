/*
 * A RootRecyclerViewAdapter subclass that adds no members of its own.
 */
package com.ralsavex.base.share.adapter;

import com.ralsavex.base.page.base.RootRecyclerViewAdapter;

public class PersonalShareChannelAdapter extends RootRecyclerViewAdapter {
}
