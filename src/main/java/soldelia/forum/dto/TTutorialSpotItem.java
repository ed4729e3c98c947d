package soldelia.forum.dto;

import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * One spot of a tutorial walk-through: the view to highlight and the text shown beside it, with
 * how the highlight is drawn (shape type and padding), where the text is aligned (a Gravity
 * value), an optional extra title and description, the delay before showing, in milliseconds,
 * and the layout of the "skip all" button.
 */
public class TTutorialSpotItem {

    private final View hightLightView;
    private final String description;
    private String extraTitle;
    private String extraDescription;
    private int shapeType;
    private int shapePadding;
    private int descriptionTextGravity = Gravity.CENTER;
    private int delay;
    private RelativeLayout.LayoutParams skipAllButtonRelativeLayoutLayoutParams;

    public TTutorialSpotItem(View hightLightView, String description) {
        this.hightLightView = hightLightView;
        this.description = description;
    }

    public int getDelay() {
        return delay;
    }

    public String getDescription() {
        return description;
    }

    public int getDescriptionTextGravity() {
        return descriptionTextGravity;
    }

    public String getExtraDescription() {
        return extraDescription;
    }

    public String getExtraTitle() {
        return extraTitle;
    }

    public View getHightLightView() {
        return hightLightView;
    }

    public int getShapePadding() {
        return shapePadding;
    }

    public int getShapeType() {
        return shapeType;
    }

    public RelativeLayout.LayoutParams getSkipAllButtonRelativeLayoutLayoutParams() {
        return skipAllButtonRelativeLayoutLayoutParams;
    }

    public void setDescriptionTextGravity(int descriptionTextGravity) {
        this.descriptionTextGravity = descriptionTextGravity;
    }

    public void setShapePadding(int shapePadding) {
        this.shapePadding = shapePadding;
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    public void setSkipAllButtonRelativeLayoutLayoutParams(RelativeLayout.LayoutParams skipAllButtonRelativeLayoutLayoutParams) {
        this.skipAllButtonRelativeLayoutLayoutParams = skipAllButtonRelativeLayoutLayoutParams;
    }
}
