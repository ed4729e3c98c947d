/*
 * Implements the support menu interface over one flat list of ActionMenuItem objects, which add()
 * keeps sorted by a key built from the category bits of each item's order and the categoryOrders
 * table. Id lookups, shortcut lookups and group operations all walk that same list from the front.
 * With duplicate ids or shortcuts, the first item in sort order wins. qwertyMode picks whether
 * shortcut lookups compare alphabetic or numeric shortcuts.
 */
package soldelia.forum.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import androidx.core.internal.view.SupportMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ActionMenu implements SupportMenu
{
	private Context context;
	/**
	 * Kept sorted by the key computed in add(), and findInsertIndex depends on that order; adding
	 * to this list any other way would break it.
	 */
	private ArrayList<ActionMenuItem> items;
	/**
	 * False by default, so shortcut lookups compare numeric shortcuts until setQwertyMode(true) is
	 * called.
	 */
	private boolean qwertyMode;
	// Sort priority for each menu category, indexed by the category bits of the order
	private static final int[] categoryOrders = new int[] { 
		1, 4, 5, 3, 2, 0 
	};
	
	public ActionMenu(Context context)
	{
		this.context = context;
		items = new ArrayList<ActionMenuItem>();
	}
	
	public Context getContext() 
	{
		return this.context;
	}
	
	public MenuItem add(CharSequence title) 
	{
		return add(0, 0, 0, title);
	}

	public MenuItem add(int titleId) 
	{
		return add(0, 0, 0, titleId);
	}

	public MenuItem add(int groupId, int itemId, int order, int titleId) 
	{
		String title = context.getResources().getString(titleId);
		return add(groupId, itemId, order, title);
	}

	/**
	 * Adds one item, all with the same group, id and order, for each activity that matches the
	 * specific intents or the general intent, and returns how many were added. Unless
	 * FLAG_APPEND_TO_GROUP is set, the group is emptied first, even when nothing matches.
	 */
	public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics, 
		Intent intent, int flags, MenuItem[] outSpecificItems) 
	{
		PackageManager pm = context.getPackageManager();
		
		List<ResolveInfo> list = pm.queryIntentActivityOptions(caller, specifics, intent, 0);
		int N = list != null ? list.size() : 0;
		if ((flags & FLAG_APPEND_TO_GROUP) == 0) 
		{
			removeGroup(groupId);
		}

		for (int i=0; i<N; i++)
		{
			ResolveInfo info = list.get(i);
			// A negative specificIndex means the match came from the general intent; otherwise it
			// came from that entry of specifics. The copy gets an explicit component so the item
			// opens exactly the resolved activity.
			Intent item = new Intent(info.specificIndex < 0 ? intent : specifics[info.specificIndex]);
			item.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));
			
			MenuItem menuItem = add(groupId, itemId, order, info.loadLabel(pm)).setIcon(info.loadIcon(pm)).setIntent(item);
			
			// Only matches tied to a specific intent are written back, each at the slot of its
			// intent; other slots are left as they were.
			if (outSpecificItems != null && info.specificIndex >= 0) 
			{
				outSpecificItems[info.specificIndex] = menuItem;
			}
		}
		
		return N;
	}

	public void clear() 
	{
		items.clear();
	}

	public void setGroupDividerEnabled(boolean groupDividerEnabled)
	{
		// Items are kept in one flat list; group dividers are not drawn.
	}

	@Override
	public void close() 
	{
	}

	/**
	 * Returns the first match or -1. findItem, removeItem and performIdentifierAction all use it,
	 * so with duplicate ids they act only on the earliest item.
	 */
	private int indexOfItemId(int itemId)
	{
		ArrayList<ActionMenuItem> items = this.items;
		
		int size = items.size();
		for (int i=0; i<size; i++)
		{
			ActionMenuItem item = items.get(i);

			if (item.getItemId() == itemId)
			{
				return i;
			}
		}

		return -1;
	}
	
	public MenuItem findItem(int id) 
	{
		int index = indexOfItemId(id);
		if (index < 0) 
		{
			return null;
		}
		
		return items.get(index);
	}

	public MenuItem getItem(int index) 
	{
		return items.get(index);
	}

	public boolean hasVisibleItems() 
	{
		ArrayList<ActionMenuItem> items = this.items;
		
		int size = items.size();
		for (int i=0; i<size; i++) 
		{
			if (items.get(i).isVisible())
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Scans from the end and returns the slot after the last item whose sort key is <= ourOrder.
	 * Items with equal order therefore keep insertion order. An empty list, or one whose items are
	 * all larger, gives 0.
	 */
	private static int findInsertIndex(ArrayList<ActionMenuItem> items, int ourOrder) 
	{
        for (int i=items.size()-1; i>=0; i--) 
        {
            if (getOrdering(items.get(i).getOrder()) <= ourOrder) 
            {
                return i+1;
            }
        }

        return 0;
    }

	/**
	 * Builds the same key as add(): the category picks a priority from categoryOrders for the high
	 * 16 bits, and the user bits stay in the low 16. Items in the list already passed add()'s
	 * range check, so the table index is valid here.
	 */
	private static int getOrdering(int order)
	{
		int category = (order & CATEGORY_MASK) >> 16;
		return (categoryOrders[category] << 16) | (order & USER_MASK);
	}
	
	private ActionMenuItem findItemByShortcut(int shortcutKey)
	{
		boolean qwerty = qwertyMode;
		ArrayList<ActionMenuItem> items = this.items;

		int size = items.size();
		for (int i=0; i<size; i++)
		{
			ActionMenuItem item = items.get(i);

			// The key code is compared as an int with the shortcut character.
			int shortcut = qwerty ? item.getAlphabeticShortcut() : item.getNumericShortcut();
			if (shortcutKey == shortcut)
			{
				return item;
			}
		}

		return null;
	}

	public boolean isShortcutKey(int keyCode, KeyEvent event) 
	{
		ActionMenuItem item = findItemByShortcut(keyCode);
        return item != null;
	}

	public boolean performIdentifierAction(int id, int flags) 
	{
		int index = indexOfItemId(id);
		if (index < 0) 
		{
			return false;
		}
		
		return items.get(index).invoke();
	}

	public boolean performShortcut(int keyCode, KeyEvent event, int flags) 
	{
		ActionMenuItem item = findItemByShortcut(keyCode);
		if (item == null)
		{
			return false;
		}
		
		return item.invoke();
	}

	public void removeGroup(int groupId) 
	{
		ArrayList<ActionMenuItem> items = this.items;
		int size = items.size();

		// The index advances only when nothing was removed, because a removal shifts the next item
		// into slot i. size shrinks with each removal to keep the bound right.
		for (int i=0; i<size; )
		{
			ActionMenuItem item = items.get(i);

			if (item.getGroupId() == groupId)
			{
				items.remove(i);
				size--;
			}
			else 
			{
				i++;
			}
		}
	}

	public void removeItem(int id) 
	{
		int index = indexOfItemId(id);
		if (index < 0) 
		{
			return;
		}
		
		items.remove(index);
	}

	public void setGroupCheckable(int group, boolean checkable, boolean exclusive) 
	{
		ArrayList<ActionMenuItem> items = this.items;

		int size = items.size();
		for (int i=0; i<size; i++)
		{
			ActionMenuItem item = items.get(i);

			if (item.getGroupId() == group)
			{
				item.setCheckable(checkable);
				// The exclusive flag is cleared first so that passing false drops
				// an earlier true.
				item.flags &= ~ActionMenuItem.EXCLUSIVE;
				if (exclusive) item.flags |= ActionMenuItem.EXCLUSIVE;
			}
		}
	}

	public void setGroupEnabled(int group, boolean enabled) 
	{
		ArrayList<ActionMenuItem> items = this.items;

		int size = items.size();
		for (int i=0; i<size; i++)
		{
			ActionMenuItem item = items.get(i);

			if (item.getGroupId() == group)
			{
				item.setEnabled(enabled);
			}
		}
	}

	public void setGroupVisible(int group, boolean visible) 
	{
		ArrayList<ActionMenuItem> items = this.items;
		
		int size = items.size();
		for (int i=0; i<size; i++)
		{
			ActionMenuItem item = items.get(i);

			if (item.getGroupId() == group) 
			{
				item.setVisible(visible);
			}
		}
	}

	public void setQwertyMode(boolean isQwerty) 
	{
		qwertyMode = isQwerty;
	}

	public int size() 
	{
		return items.size();
	}
	
	public MenuItem add(int groupId, int itemId, int order, CharSequence title) 
	{
		ActionMenuItem item = new ActionMenuItem(getContext(), groupId, itemId, order, title);
		
		ArrayList<ActionMenuItem> items = this.items;

		// A negative order shifts to a negative category and a category of 6 or more is past the
		// table; both throw before the item joins the list.
		int ourOrder = (order & CATEGORY_MASK) >> 16;
		if ((ourOrder < 0) || (ourOrder >= categoryOrders.length))
		{
			throw new IllegalArgumentException("order does not contain a valid category.");
		}
		
		ourOrder = categoryOrders[ourOrder];
		// Example: order 0x20005 has category 2, which maps to priority 5, giving key 0x50005.
		// Order 3 has category 0, priority 1, key 0x10003, so it sorts first.
		ourOrder = (ourOrder << 16) | (order & USER_MASK);

		int pos = findInsertIndex(items, ourOrder);
		items.add(pos, item);

		return item;
	}
	
	public SubMenu addSubMenu(int titleRes)
	{
		return null;
	}

	public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) 
	{
		return null;
	}

	public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) 
	{
		return null;
	}

	public SubMenu addSubMenu(CharSequence title) 
	{
		return null;
	}

}
