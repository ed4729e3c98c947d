/*
 * Shows a thread-type picker built from one TThreadTypes object, which must be supplied non-null
 * together with a context. showDialogChooser clears every type's selected flag and then branches
 * on the allow-multi setting. With "1", a multi-select dialog toggles entries up to the max-multi
 * cap and returns the checked types on confirm. Otherwise a single-choice list returns at most one
 * type per tap, with an extra no-type row when types are not required. In multiple mode the
 * selected flags live on the shared TTypes objects, so they stay set until the next
 * showDialogChooser call clears them.
 */
package soldelia.forum.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import soldelia.forum.app.BaseApplication;
import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.dto.TThreadTypes;
import soldelia.forum.dto.TTypes;

import unnamed.CommonHelpers;
import unnamed.TextHelpers;

public class ForumThreadTypeManager {

    private static final String TAG = "ForumThreadTypeManager";

    protected Context mContext;
    protected TThreadTypes mThreadTypesObj;

    /**
     * Throws IllegalStateException on a null context or a null types object, so the failure
     * happens at construction rather than when a dialog opens.
     */
    public ForumThreadTypeManager(Context context, TThreadTypes threadTypes) {
        if(context == null || threadTypes == null) {
            throw new IllegalStateException("ForumThreadTypeManager init data cannot be null.");
        }

        mContext = context;
        mThreadTypesObj = threadTypes;
        TUtil.log(TAG, TextHelpers.newBuilderConcat5(
                        "init [Required: ", mThreadTypesObj.getRequired(), "][AllowMulti: ", mThreadTypesObj.getAllowMulti(), "][MaxMulti: ")
                .append(mThreadTypesObj.getMaxMulti())
                .append("]").toString());
    }

    /**
     * Drops both references; the selected flags on the TTypes objects are left as they are.
     */
    public void destory() {
        TUtil.logError(TAG, "destory done!");
        mThreadTypesObj = null;
        mContext = null;
    }

    /**
     * Returns null after destory, or when the index is negative or not below the type count. The
     * single dialog depends on this for its no-type row.
     */
    public TTypes getThreadTypeByIndex(int index) {
        TTypes tTypes = null;
        if(mThreadTypesObj != null
        && mThreadTypesObj.getTypes() != null
        && index >= 0
        && index < mThreadTypesObj.getTypes().size()) {
            tTypes = mThreadTypesObj.getTypes().get(index);
        }
        return tTypes;
    }

    public interface ForumThreadTypeListener {
        void onSelectOptions(List<TTypes> chosenTypes);
    }

    /**
     * After the reset only selectedTypeIds decides the initial checks. In single mode only the
     * first id is used, and a null or empty list counts as no choice.
     */
    public void showDialogChooser(List<String> selectedTypeIds, ForumThreadTypeListener listener) {
        CommonHelpers.logConcat2("showDialogChooser selectedTypeIds: ", GsonHelper.getGson().toJson(selectedTypeIds), TAG);
        resetAllSelectionOfThreadTypes();

        if("1".equals(mThreadTypesObj.getAllowMulti())) {
            // Multiple Options
            showThreadTypeOptionsForMultiple(selectedTypeIds, listener);
        } else {
            // Single Option
            String typeId = (selectedTypeIds == null || selectedTypeIds.size() <= 0) ? null : selectedTypeIds.get(0);
            showThreadTypeOptionsForSingle(typeId, listener);
        }
    }

    private void resetAllSelectionOfThreadTypes() {
        if(mThreadTypesObj != null && mThreadTypesObj.getTypes() != null) {
            List<TTypes> typesList = mThreadTypesObj.getTypes();
            for(TTypes typesObj : typesList) {
                typesObj.setSelected(false);
            }
        }
    }

    /**
     * The adapter gets a new list, but its elements are the same TTypes objects, so toggles change
     * their selected flags in place.
     */
    private void showThreadTypeOptionsForMultiple(List<String> selectedTypeIds, final ForumThreadTypeListener listener) {
        ArrayList<TTypes> typeList = null;
        if(mThreadTypesObj != null
                && mThreadTypesObj.getTypes() != null
                && mThreadTypesObj.getTypes().size() > 0) {
            typeList = mThreadTypesObj.getTypes();
            ArrayList<TTypes> typesList = new ArrayList<>(0);
            if(typeList != null && typeList.size() > 0) {
                typesList.addAll(typeList);
            }
            typeList = typesList;
        }

        if(mContext != null && typeList != null && typeList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(R.string.xd_createPost_chooseType_multiple);
            // Parsed once when the dialog is built; every later tap is checked against this value.
            final int maxMulti = NumberUtil.parseInt(mThreadTypesObj.getMaxMulti());

            final MultipleOptionAdapter adapter = new MultipleOptionAdapter(mContext, -1, typeList);
            adapter.setSelection(selectedTypeIds);
            // With a null listener a tap does not close the dialog; the item listener set on the
            // list view below handles toggling.
            builder.setAdapter(adapter, null);
            builder.setPositiveButton(R.string.xd_general_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(listener != null) {
                        ArrayList<TTypes> chosenTypes = new ArrayList<>(0);
                        if(adapter != null) {
                            // getSelectedItems leaves out entries without a valid id, so the
                            // confirmed list can be shorter than the number of checked rows.
                            chosenTypes.addAll(adapter.getSelectedItems());
                        }
                        listener.onSelectOptions(chosenTypes);
                    }
                    dialog.dismiss();
                }
            });
            // create is used instead of show so the list view exists and can get its item listener
            // before the dialog is displayed.
            final AlertDialog dialog = builder.create();
            dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(adapter != null) {
                        TTypes selectedType = adapter.getItem(position);
                        // Only turning an entry on is capped. With maxMulti 2 and two entries
                        // checked, tapping a third unchecked entry shows a toast and changes
                        // nothing, while tapping a checked entry unchecks it.
                        if(!selectedType.isSelected() && (adapter.getSelectedItemsCount() >= maxMulti)) {
                            String errMsg = parent.getContext().getString(R.string.xd_createPost_type_multiple_no_more_than,
                                    String.valueOf(maxMulti));
                            AppUtil.showToastStatusMsg(BaseApplication.getAppContext(), errMsg, null);
                            CommonHelpers.logErrorConcat2("onItemClick ERROR: ", errMsg, TAG);
                            return;
                        }
                        // Toggles by id, so only the first entry with that id flips; the adapter
                        // then redraws.
                        adapter.updateSelection(selectedType.getId());
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Labels come from each type's value, and the highlighted row is the one whose id equals
     * typeId; when nothing matches, the selection stays -1 unless the no-type rule below applies.
     */
    private void showThreadTypeOptionsForSingle(final String typeId,
                                                final ForumThreadTypeListener listener) {
        String[] typesArr = null;
        int selection = -1;

        if(mThreadTypesObj != null
                && mThreadTypesObj.getTypes() != null
                && mThreadTypesObj.getTypes().size() > 0) {
            ArrayList<TTypes> typeList = mThreadTypesObj.getTypes();
            ArrayList<String> typesList = new ArrayList<>();
            for(int i=0, size=typeList.size(); i<size; i++) {
                typesList.add(typeList.get(i).getValue());
                if(typeId != null && typeId.equals(typeList.get(i).getId())) selection = i;
            }

            // When types are not required, a no-type row goes last and is highlighted if typeId is
            // null. For example, three types give rows 0 to 2 plus row 3, and tapping row 3
            // returns an empty list because getThreadTypeByIndex(3) is null.
            if(!"1".equals(mThreadTypesObj.getRequired())) {
                typesList.add(mContext.getString(R.string.xd_createPost_noType));
                if(typeId == null) selection = typesList.size() - 1;
            }

            typesArr = typesList.toArray(new String[0]);
        }

        if(mContext != null && typesArr != null && typesArr.length > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(R.string.xd_createPost_chooseType);
            SingleOptionAdapter adapter = new SingleOptionAdapter(mContext, -1, typesArr);
            adapter.setSelection(selection);
            final String[] threadTypeOptions = typesArr;
            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(listener != null) {
                        ArrayList<TTypes> chosenTypes = new ArrayList<>(0);
                        // A type without a valid id is dropped too, so the listener can receive an
                        // empty list after any tap.
                        if((which < threadTypeOptions.length)) {
                            TTypes tType = getThreadTypeByIndex(which);
                            if(tType != null && AppUtil.isValidStr(tType.getId())) {
                                chosenTypes.add(tType);
                            }
                        }
                        listener.onSelectOptions(chosenTypes);
                    }
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Reads and writes the selected flag stored on each TTypes instead of tracking positions, so
     * the highlight follows the objects.
     */
    public static class MultipleOptionAdapter extends ArrayAdapter<TTypes> {

        public MultipleOptionAdapter(Context context, int resource, List<TTypes> items) {
            super(context, resource, items);
        }

        public class ViewHolder {
            IconView icon;
            TextView tvName;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.cell_custom_filter, parent, false);
                holder = new ViewHolder();
                holder.icon = (IconView) convertView.findViewById(R.id.icon);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvDisplayName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (holder.tvName != null) {
                holder.tvName.setText(getItem(position).getValue());
                holder.icon.updateIconColor(getContext(),
                        (getItem(position).isSelected() ? R.color.app_orange : R.color.transparent));
            }

            return convertView;
        }

        /**
         * Only turns flags on and ignores ids that are not in the list. It does not redraw, so it
         * should run before the list is first shown.
         */
        public synchronized void setSelection(List<String> selectedTypeIds) {
            if(selectedTypeIds != null) {
                for (String typeId : selectedTypeIds) {
                    for (int i = 0; i < getCount(); i++) {
                        if ((typeId != null) && typeId.equals(getItem(i).getId())) {
                            getItem(i).setSelected(true);
                        }
                    }
                }
            }
        }

        /**
         * Flips the first entry whose id matches; a null id matches nothing, but the list still
         * redraws.
         */
        public synchronized void updateSelection(String typeId) {
            for (int i = 0; i < getCount(); i++) {
                if ((typeId != null) && typeId.equals(getItem(i).getId())) {
                    getItem(i).setSelected(!getItem(i).isSelected());
                    break;
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Flagged entries without a valid id are skipped, so they neither count toward maxMulti
         * nor reach the listener.
         */
        public synchronized List<TTypes> getSelectedItems() {
            ArrayList<TTypes> selectedItems = new ArrayList<>(0);
            for(int i=0; i<getCount(); i++) {
                if(AppUtil.isValidStr(getItem(i).getId())
                        && getItem(i).isSelected()) {
                    selectedItems.add(getItem(i));
                }
            }
            return selectedItems;
        }

        /**
         * Rebuilds the selected list on each call, so the cost grows with the number of types.
         */
        public synchronized int getSelectedItemsCount() {
            return getSelectedItems().size();
        }
    }

    /**
     * Holds labels only and highlights by position, so the index given to setSelection must refer
     * to the same label array the single dialog builds.
     */
    public static class SingleOptionAdapter extends ArrayAdapter<String> {

        private int mSelection = -1;

        public SingleOptionAdapter(Context context, int resource, String[] items) {
            super(context, resource, items);
        }

        public class ViewHolder {
            IconView icon;
            TextView tvName;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.cell_custom_filter, parent, false);
                holder = new ViewHolder();
                holder.icon = (IconView) convertView.findViewById(R.id.icon);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvDisplayName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (holder.tvName != null) {
                // Each row shows only its label; there is no type object behind it, so the click
                // handler maps the tapped index back through getThreadTypeByIndex.
                holder.tvName.setText(getItem(position));
                holder.icon.updateIconColor(getContext(),
                        (position == mSelection) ? R.color.app_orange : R.color.transparent);
            }

            return convertView;
        }

        public void setSelection(int position) {
            mSelection = position;
        }
    }
}
