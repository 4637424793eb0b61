/*
 * Feeds an ExpandableListView menu. Header rows come from a list of MenuModel, and each header's
 * children come from a map keyed by that same header object. getGroupView draws the icon, the
 * title, an optional arrow, a coin count and a badge for chosen titles, while getChildView only
 * sets the child's menu name. The coin count is parsed once in the constructor from login details
 * kept in BMPrefs, so it stays fixed for the life of the adapter. IDs are plain positions, and
 * hasStableIds reports false.
 */
package online.lanmevel.adapters;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import online.lanmevel.R;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.models.MenuModel;

import org.json.JSONObject;

/**
 * 表示多个ExpandableListView多个的自定义Adapter类<BR>
 */
public class MenuExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<MenuModel> listDataHeader;
    /**
     * Lookups use the header object as the key, so they depend on MenuModel's equals and hashCode.
     * A header with no entry here has no children.
     */
    private HashMap<MenuModel, List<MenuModel>> listDataChild;
    private final BMPrefs bmPrefs;
    /**
     * Stays null when no login details are stored or they fail to parse. getGroupView then leaves
     * the coin text as it was.
     */
    private JSONObject jObjLoginDetails;


    /**
     * コンストラクタ<BR>
     */
    public MenuExpandableListAdapter(Context context, List<MenuModel> listDataHeader,
                                     HashMap<MenuModel, List<MenuModel>> listDataChild) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;

        bmPrefs = new BMPrefs(context);


        bmPrefs.getBmLoginDetails();

        try {
            // A JSON syntax error is logged and leaves jObjLoginDetails null.
            if (bmPrefs.getBmLoginDetails() != null)
                jObjLoginDetails = new JSONObject(bmPrefs.getBmLoginDetails());

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 親要素のアイコンを取得する<BR>
     */
    private Drawable getMenuIcon(int groupPosition) {
        // Resolves the header's drawable field as a resource id. An invalid id throws, and
        // getGroupView catches it after the title has already been set.
        return context.getResources().getDrawable(listDataHeader.get(groupPosition).drawable);
    }

    /**
     * 子要素の表示内容を取得する<BR>
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        try {
            // getChild throws for a header with no entry in the map. The catch logs it and returns
            // the recycled view unchanged, if there is one.
            final String childText = getChild(groupPosition, childPosition).menuName;

            if (convertView == null) {
                final LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent, so layout params on the root of the layout file are not
                // applied.
                convertView = infalInflater.inflate(R.layout.list_group_child, null);
            }

            TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);

            txtListChild.setText(childText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * 子要素の個数を取得する<BR>
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        try {
            // Both a missing map entry and an out-of-range group position end at zero: the first
            // through the null check, the second through the catch.
            return (listDataChild.get(listDataHeader.get(groupPosition)) == null) ? 0
                    : listDataChild.get(listDataHeader.get(groupPosition)).size();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 親要素の個数を取得する<BR>
     */
    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    /**
     * 親要素の表示内容を取得する<BR>
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        View parentView = convertView;
        try {
            final String headerTitle = getGroup(groupPosition).menuName;

            final ImageView imageView;
            if (parentView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                parentView = inflater.inflate(R.layout.list_group_header, null);
            }

            imageView = parentView.findViewById(R.id.iv_menu_icon);
            final TextView lblListHeader = (TextView) parentView.findViewById(R.id.lblListHeader);
            final ImageView imgGrpArrow = parentView.findViewById(R.id.imgGrpArrow);
            LinearLayout linearCoins = parentView.findViewById(R.id.linearCoins);
            TextView txtCoins = parentView.findViewById(R.id.txtCoins);
            LinearLayout linearPrimeBadge = parentView.findViewById(R.id.linearPrimeBadge);
            // The match ignores case, so "my performance" also shows the badge. Every other title
            // hides it explicitly, because group views are recycled.
            if (headerTitle.equalsIgnoreCase("My Performance") ||
                    headerTitle.equalsIgnoreCase("Biomentorians Near You"))
                linearPrimeBadge.setVisibility(View.VISIBLE);
            else
                linearPrimeBadge.setVisibility(View.GONE);

            lblListHeader.setText(headerTitle);

            if (headerTitle.equalsIgnoreCase("BM COINS")) {
                // The gradient runs from the text's top-left corner to its measured width and
                // text size, which are known before the label is laid out.
                lblListHeader.getPaint().setShader(new LinearGradient(0, 0,
                        lblListHeader.getPaint().measureText(headerTitle), lblListHeader.getTextSize(),
                        context.getResources().getColor(R.color.gold_btn1),
                        context.getResources().getColor(R.color.gold_btn2),
                        Shader.TileMode.CLAMP));
            } else {
                // Clearing the shader is needed because the paint of a recycled label may still
                // carry the gradient from a "BM COINS" row.
                lblListHeader.getPaint().setShader(null);
                lblListHeader.setTextColor(context.getResources().getColor(R.color.textColor));
            }
            imageView.setImageDrawable(getMenuIcon(groupPosition));

            // Every header gets the same coin text, but only headers with hasCoins show it,
            // through linearCoins below. If "coins" is missing or JSON null, the recycled text is
            // kept.
            if (null != jObjLoginDetails && !jObjLoginDetails.isNull("coins")) {
                try {
                    txtCoins.setText("" + jObjLoginDetails.getInt("coins"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // The arrow shows only for a header that has children and no coin display. For
            // example, hasChildren true with hasCoins true hides it.
            if (listDataHeader.get(groupPosition).hasChildren && !listDataHeader.get(groupPosition).hasCoins) {
                imgGrpArrow.setVisibility(View.VISIBLE);
            } else {
                imgGrpArrow.setVisibility(View.GONE);
            }

            if (listDataHeader.get(groupPosition).hasCoins) {
                linearCoins.setVisibility(View.VISIBLE);
            } else {
                linearCoins.setVisibility(View.GONE);
            }



        } catch (Exception e) {
            e.printStackTrace();
        }

        return parentView;
    }

    /**
     * 子要素のデータを取得する<BR>
     */
    @Override
    public MenuModel getChild(int groupPosition, int childPosititon) {
        // There is no null check here: a header absent from the map makes this throw
        // NullPointerException to the caller.
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosititon);
    }

    /**
     * 親要素のデータを取得する<BR>
     */
    @Override
    public MenuModel getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    /**
     * 子要素のIDを取得する<BR>
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Position-based ids change when rows are inserted before them, which matches hasStableIds
        // returning false.
        return childPosition;
    }

    /**
     * 親要素のIDを取得する<BR>
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * ID自動割り振りの有無を返す<BR>
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 子要素が選択できるかを判定する<BR>
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be clicked.
        return true;
    }


}
