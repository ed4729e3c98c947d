/*
 * Holds typed, final references to the views of the fragment_post_react_base layout, so callers
 * can reach them without their own id lookups. Control runs one way. Either inflate method
 * inflates the layout and passes its top view to bind. bind looks up each required id below that
 * view, wraps the indicator views in nested FragmentIndicatorBinding objects, and hands everything
 * to the private constructor. bind either returns a binding in which every field is non-null or
 * throws a NullPointerException naming the first id it could not find, so no half-filled binding
 * is ever returned. After that the object only stores references and shares the view tree with
 * whoever holds the top view.
 */
package soldelia.forum.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.emoji2.widget.EmojiEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import soldelia.forum.app.IconView;
import soldelia.forum.app.R;
import soldelia.forum.app.common.AppToolbar;
import soldelia.forum.ui.NeoEditText_SimpleWebView;
import soldelia.forum.ui.PostCheckPointView;
import soldelia.ui.FlowLayout;

public final class FragmentPostReactBaseBinding implements ViewBinding {
  /**
   * The outermost view of the inflated layout, returned by getRoot. bind passes the same object
   * here and to the public root field, so for any instance the two always refer to one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below is final and set once in the constructor from a lookup in bind. bind
   * refuses to build a binding while any of them is null, so code holding a binding can use them
   * without null checks. Every declared type is enforced when bind assigns the lookup result: if
   * the layout holds a view of another class at the same id, bind fails with a ClassCastException
   * instead of the missing-view error.
   */
  @NonNull
  public final AppToolbar appToolbar;

  @NonNull
  public final IconView btnAddPollingOption;

  @NonNull
  public final IconView btnRemoveQuote;

  @NonNull
  public final CheckBox cbEditPollingMultiple;

  @NonNull
  public final CheckBox cbEditPollingVisible;

  /**
   * cbNotification and cbPolling are declared SwitchCompat, unlike the CheckBox fields around
   * them. The layout must hold a SwitchCompat or subclass at these ids; a plain CheckBox there
   * would pass the null check in bind but fail the cast.
   */
  @NonNull
  public final SwitchCompat cbNotification;

  @NonNull
  public final SwitchCompat cbPolling;

  @NonNull
  public final CheckBox cbPollingMultiple;

  @NonNull
  public final CheckBox cbPollingVisible;

  /**
   * A FrameLayout field; bind checks only that a FrameLayout exists at this id. This class adds no
   * children to it and makes no other change to it.
   */
  @NonNull
  public final FrameLayout containerContent;

  @NonNull
  public final PostCheckPointView cpvContent;

  @NonNull
  public final PostCheckPointView cpvEditPolling;

  @NonNull
  public final PostCheckPointView cpvForumPicker;

  @NonNull
  public final PostCheckPointView cpvNewsUrl;

  @NonNull
  public final PostCheckPointView cpvPolling;

  @NonNull
  public final PostCheckPointView cpvPrice;

  @NonNull
  public final PostCheckPointView cpvThreadType;

  @NonNull
  public final PostCheckPointView cpvTitle;

  @NonNull
  public final PostCheckPointView cpvTradeType;

  /**
   * The three dummy fields, like layerInputShieldStep1, lineThreadSubject and placeholder2, are
   * typed as plain View. Any widget class at their ids passes the cast, and bind checks only that
   * they are present.
   */
  @NonNull
  public final View dummyEditPollingMargin;

  @NonNull
  public final View dummyPollingMargin;

  @NonNull
  public final View dummyPostReplyMargin;

  @NonNull
  public final Button editphoto;

  @NonNull
  public final LinearLayout emoKeyboardContainer;

  /**
   * etContent and etNewsContent share the type NeoEditText_SimpleWebView. Code written against
   * that type can take either reference, while this class only stores them.
   */
  @NonNull
  public final NeoEditText_SimpleWebView etContent;

  @NonNull
  public final NeoEditText_SimpleWebView etNewsContent;

  @NonNull
  public final EditText etNewsUrl;

  @NonNull
  public final IconView etNewsUrlDelBtn;

  @NonNull
  public final EditText etPollingExpriyDate;

  @NonNull
  public final EditText etPollingMultiple;

  @NonNull
  public final EditText etPrice;

  @NonNull
  public final EditText etRemark;

  /**
   * Declared as the emoji2 EmojiEditText rather than a plain EditText. The layout must place that
   * widget or a subclass at this id, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EmojiEditText etTitle;

  @NonNull
  public final View layerInputShieldStep1;

  @NonNull
  public final View lineThreadSubject;

  @NonNull
  public final View placeholder2;

  /**
   * Same object as rootView for every instance built by bind, exposed publicly as a
   * RelativeLayout. Unlike the other view fields it is not found by id but taken from the bind
   * argument by a cast.
   */
  @NonNull
  public final RelativeLayout root;

  /**
   * rvEditPollingOptions and rvPollingOptions are two separate RecyclerView instances at different
   * ids. This class sets no adapter or layout manager on either.
   */
  @NonNull
  public final RecyclerView rvEditPollingOptions;

  @NonNull
  public final RecyclerView rvPollingOptions;

  @NonNull
  public final TextView tvDollarSign;

  @NonNull
  public final TextView tvEditPollingExpriyDate;

  @NonNull
  public final TextView tvEditPollingExpriyDateValue;

  @NonNull
  public final TextView tvEditPollingMultipleValue;

  @NonNull
  public final TextView tvErrContent;

  @NonNull
  public final TextView tvErrForumPicker;

  @NonNull
  public final TextView tvErrPollOpt;

  @NonNull
  public final TextView tvErrPrice;

  @NonNull
  public final TextView tvErrTitle;

  @NonNull
  public final TextView tvErrType;

  @NonNull
  public final TextView tvErrUrl;

  @NonNull
  public final TextView tvForumPicker;

  @NonNull
  public final TextView tvLocationSwitchOff;

  @NonNull
  public final TextView tvLocationSwitchOn;

  @NonNull
  public final TextView tvPollingExpriyDate;

  @NonNull
  public final TextView tvThreadCredits;

  @NonNull
  public final TextView tvThreadRule;

  @NonNull
  public final TextView tvThreadSubject;

  @NonNull
  public final TextView tvThreadType;

  @NonNull
  public final TextView tvTradeType;

  @NonNull
  public final LinearLayout wrapperContent;

  /**
   * A nested binding rather than a view. bind finds the view at this id and passes it to
   * FragmentIndicatorBinding.bind, so that indicator's inner views are reached through this object
   * rather than through fields of this class.
   */
  @NonNull
  public final FragmentIndicatorBinding wrapperContentIndicator;

  @NonNull
  public final LinearLayout wrapperCreatePolling;

  @NonNull
  public final RelativeLayout wrapperEditPolling;

  @NonNull
  public final RelativeLayout wrapperEditPollingLabel;

  @NonNull
  public final LinearLayout wrapperForm;

  @NonNull
  public final LinearLayout wrapperForumPicker;

  /**
   * A ScrollView may host only one direct child under Android's rules. Views added to it at run
   * time must go into that child, not into wrapperInput itself.
   */
  @NonNull
  public final ScrollView wrapperInput;

  @NonNull
  public final RelativeLayout wrapperLocation;

  @NonNull
  public final LinearLayout wrapperNewsContent;

  /**
   * Each indicator field holds a distinct FragmentIndicatorBinding built from a different id. Code
   * that updates one indicator must use the matching field, since the objects do not share state
   * through this class.
   */
  @NonNull
  public final FragmentIndicatorBinding wrapperNewsContentIndicator;

  @NonNull
  public final LinearLayout wrapperNewsSection;

  @NonNull
  public final FragmentIndicatorBinding wrapperNewsSectionIndicator;

  /**
   * wrapperNotification and wrapperPolling are the only FlexboxLayout fields. The flexbox library
   * must be on the class path for this binding to load.
   */
  @NonNull
  public final FlexboxLayout wrapperNotification;

  @NonNull
  public final FlexboxLayout wrapperPolling;

  @NonNull
  public final LinearLayout wrapperPollingOptions;

  @NonNull
  public final RelativeLayout wrapperPostReply;

  @NonNull
  public final LinearLayout wrapperPrice;

  @NonNull
  public final RelativeLayout wrapperRemark;

  @NonNull
  public final LinearLayout wrapperSecondhand;

  @NonNull
  public final FragmentIndicatorBinding wrapperSecondhandIndicator;

  @NonNull
  public final LinearLayout wrapperThreadRules;

  @NonNull
  public final LinearLayout wrapperThreadType;

  @NonNull
  public final FragmentIndicatorBinding wrapperThreadTypeIndicator;

  @NonNull
  public final FlowLayout wrapperThreadTypeTag;

  @NonNull
  public final LinearLayout wrapperTitle;

  @NonNull
  public final FragmentIndicatorBinding wrapperTitleIndicator;

  @NonNull
  public final RelativeLayout wrapperTradeType;

  /**
   * A plain android.webkit.WebView. This class applies no WebView settings and loads no content
   * into it; all setup is left to code that uses the binding.
   */
  @NonNull
  public final WebView wvPostQuote;

  /**
   * Private, so the only way to get an instance is bind, called directly or through inflate; that
   * is what backs the non-null guarantee of every field. The parameters come in the same order as
   * the fields, and the call in bind must match it exactly. Many neighbouring parameters share a
   * type, so a swapped pair would still compile while wiring the wrong view.
   */
  private FragmentPostReactBaseBinding(@NonNull RelativeLayout rootView,
      @NonNull AppToolbar appToolbar, @NonNull IconView btnAddPollingOption,
      @NonNull IconView btnRemoveQuote, @NonNull CheckBox cbEditPollingMultiple,
      @NonNull CheckBox cbEditPollingVisible, @NonNull SwitchCompat cbNotification,
      @NonNull SwitchCompat cbPolling, @NonNull CheckBox cbPollingMultiple,
      @NonNull CheckBox cbPollingVisible, @NonNull FrameLayout containerContent,
      @NonNull PostCheckPointView cpvContent, @NonNull PostCheckPointView cpvEditPolling,
      @NonNull PostCheckPointView cpvForumPicker, @NonNull PostCheckPointView cpvNewsUrl,
      @NonNull PostCheckPointView cpvPolling, @NonNull PostCheckPointView cpvPrice,
      @NonNull PostCheckPointView cpvThreadType, @NonNull PostCheckPointView cpvTitle,
      @NonNull PostCheckPointView cpvTradeType, @NonNull View dummyEditPollingMargin,
      @NonNull View dummyPollingMargin, @NonNull View dummyPostReplyMargin,
      @NonNull Button editphoto, @NonNull LinearLayout emoKeyboardContainer,
      @NonNull NeoEditText_SimpleWebView etContent,
      @NonNull NeoEditText_SimpleWebView etNewsContent, @NonNull EditText etNewsUrl,
      @NonNull IconView etNewsUrlDelBtn, @NonNull EditText etPollingExpriyDate,
      @NonNull EditText etPollingMultiple, @NonNull EditText etPrice, @NonNull EditText etRemark,
      @NonNull EmojiEditText etTitle, @NonNull View layerInputShieldStep1,
      @NonNull View lineThreadSubject, @NonNull View placeholder2,
      @NonNull RelativeLayout root, @NonNull RecyclerView rvEditPollingOptions,
      @NonNull RecyclerView rvPollingOptions, @NonNull TextView tvDollarSign,
      @NonNull TextView tvEditPollingExpriyDate, @NonNull TextView tvEditPollingExpriyDateValue,
      @NonNull TextView tvEditPollingMultipleValue, @NonNull TextView tvErrContent,
      @NonNull TextView tvErrForumPicker, @NonNull TextView tvErrPollOpt,
      @NonNull TextView tvErrPrice, @NonNull TextView tvErrTitle, @NonNull TextView tvErrType,
      @NonNull TextView tvErrUrl, @NonNull TextView tvForumPicker,
      @NonNull TextView tvLocationSwitchOff, @NonNull TextView tvLocationSwitchOn,
      @NonNull TextView tvPollingExpriyDate, @NonNull TextView tvThreadCredits,
      @NonNull TextView tvThreadRule, @NonNull TextView tvThreadSubject,
      @NonNull TextView tvThreadType, @NonNull TextView tvTradeType,
      @NonNull LinearLayout wrapperContent, @NonNull FragmentIndicatorBinding wrapperContentIndicator,
      @NonNull LinearLayout wrapperCreatePolling, @NonNull RelativeLayout wrapperEditPolling,
      @NonNull RelativeLayout wrapperEditPollingLabel, @NonNull LinearLayout wrapperForm,
      @NonNull LinearLayout wrapperForumPicker, @NonNull ScrollView wrapperInput,
      @NonNull RelativeLayout wrapperLocation, @NonNull LinearLayout wrapperNewsContent,
      @NonNull FragmentIndicatorBinding wrapperNewsContentIndicator,
      @NonNull LinearLayout wrapperNewsSection,
      @NonNull FragmentIndicatorBinding wrapperNewsSectionIndicator,
      @NonNull FlexboxLayout wrapperNotification, @NonNull FlexboxLayout wrapperPolling,
      @NonNull LinearLayout wrapperPollingOptions, @NonNull RelativeLayout wrapperPostReply,
      @NonNull LinearLayout wrapperPrice, @NonNull RelativeLayout wrapperRemark,
      @NonNull LinearLayout wrapperSecondhand,
      @NonNull FragmentIndicatorBinding wrapperSecondhandIndicator,
      @NonNull LinearLayout wrapperThreadRules, @NonNull LinearLayout wrapperThreadType,
      @NonNull FragmentIndicatorBinding wrapperThreadTypeIndicator,
      @NonNull FlowLayout wrapperThreadTypeTag, @NonNull LinearLayout wrapperTitle,
      @NonNull FragmentIndicatorBinding wrapperTitleIndicator,
      @NonNull RelativeLayout wrapperTradeType, @NonNull WebView wvPostQuote) {
    // bind passes its argument here and again as root, so getRoot and the root field agree.
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.btnAddPollingOption = btnAddPollingOption;
    this.btnRemoveQuote = btnRemoveQuote;
    this.cbEditPollingMultiple = cbEditPollingMultiple;
    this.cbEditPollingVisible = cbEditPollingVisible;
    this.cbNotification = cbNotification;
    this.cbPolling = cbPolling;
    this.cbPollingMultiple = cbPollingMultiple;
    this.cbPollingVisible = cbPollingVisible;
    this.containerContent = containerContent;
    this.cpvContent = cpvContent;
    this.cpvEditPolling = cpvEditPolling;
    this.cpvForumPicker = cpvForumPicker;
    this.cpvNewsUrl = cpvNewsUrl;
    this.cpvPolling = cpvPolling;
    this.cpvPrice = cpvPrice;
    this.cpvThreadType = cpvThreadType;
    this.cpvTitle = cpvTitle;
    this.cpvTradeType = cpvTradeType;
    this.dummyEditPollingMargin = dummyEditPollingMargin;
    this.dummyPollingMargin = dummyPollingMargin;
    this.dummyPostReplyMargin = dummyPostReplyMargin;
    this.editphoto = editphoto;
    this.emoKeyboardContainer = emoKeyboardContainer;
    this.etContent = etContent;
    this.etNewsContent = etNewsContent;
    this.etNewsUrl = etNewsUrl;
    this.etNewsUrlDelBtn = etNewsUrlDelBtn;
    this.etPollingExpriyDate = etPollingExpriyDate;
    this.etPollingMultiple = etPollingMultiple;
    this.etPrice = etPrice;
    this.etRemark = etRemark;
    this.etTitle = etTitle;
    this.layerInputShieldStep1 = layerInputShieldStep1;
    this.lineThreadSubject = lineThreadSubject;
    this.placeholder2 = placeholder2;
    this.root = root;
    this.rvEditPollingOptions = rvEditPollingOptions;
    this.rvPollingOptions = rvPollingOptions;
    this.tvDollarSign = tvDollarSign;
    this.tvEditPollingExpriyDate = tvEditPollingExpriyDate;
    this.tvEditPollingExpriyDateValue = tvEditPollingExpriyDateValue;
    this.tvEditPollingMultipleValue = tvEditPollingMultipleValue;
    this.tvErrContent = tvErrContent;
    this.tvErrForumPicker = tvErrForumPicker;
    this.tvErrPollOpt = tvErrPollOpt;
    this.tvErrPrice = tvErrPrice;
    this.tvErrTitle = tvErrTitle;
    this.tvErrType = tvErrType;
    this.tvErrUrl = tvErrUrl;
    this.tvForumPicker = tvForumPicker;
    this.tvLocationSwitchOff = tvLocationSwitchOff;
    this.tvLocationSwitchOn = tvLocationSwitchOn;
    this.tvPollingExpriyDate = tvPollingExpriyDate;
    this.tvThreadCredits = tvThreadCredits;
    this.tvThreadRule = tvThreadRule;
    this.tvThreadSubject = tvThreadSubject;
    this.tvThreadType = tvThreadType;
    this.tvTradeType = tvTradeType;
    this.wrapperContent = wrapperContent;
    this.wrapperContentIndicator = wrapperContentIndicator;
    this.wrapperCreatePolling = wrapperCreatePolling;
    this.wrapperEditPolling = wrapperEditPolling;
    this.wrapperEditPollingLabel = wrapperEditPollingLabel;
    this.wrapperForm = wrapperForm;
    this.wrapperForumPicker = wrapperForumPicker;
    this.wrapperInput = wrapperInput;
    this.wrapperLocation = wrapperLocation;
    this.wrapperNewsContent = wrapperNewsContent;
    this.wrapperNewsContentIndicator = wrapperNewsContentIndicator;
    this.wrapperNewsSection = wrapperNewsSection;
    this.wrapperNewsSectionIndicator = wrapperNewsSectionIndicator;
    this.wrapperNotification = wrapperNotification;
    this.wrapperPolling = wrapperPolling;
    this.wrapperPollingOptions = wrapperPollingOptions;
    this.wrapperPostReply = wrapperPostReply;
    this.wrapperPrice = wrapperPrice;
    this.wrapperRemark = wrapperRemark;
    this.wrapperSecondhand = wrapperSecondhand;
    this.wrapperSecondhandIndicator = wrapperSecondhandIndicator;
    this.wrapperThreadRules = wrapperThreadRules;
    this.wrapperThreadType = wrapperThreadType;
    this.wrapperThreadTypeIndicator = wrapperThreadTypeIndicator;
    this.wrapperThreadTypeTag = wrapperThreadTypeTag;
    this.wrapperTitle = wrapperTitle;
    this.wrapperTitleIndicator = wrapperTitleIndicator;
    this.wrapperTradeType = wrapperTradeType;
    this.wvPostQuote = wvPostQuote;
  }

  /**
   * Returns the layout's top view. After the one-argument inflate, this view has no parent yet, so
   * the caller must add it to a hierarchy for it to appear on screen.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. The top view stays detached, and the layout_
   * attributes on the XML root are not turned into LayoutParams by this call.
   */
  @NonNull
  public static FragmentPostReactBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With attachToParent true, the method
   * calls addView on parent, so a null parent then throws a NullPointerException.
   */
  @NonNull
  public static FragmentPostReactBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, even when attaching. When LayoutInflater.inflate
    // attaches, it returns the parent instead of the layout's own top view, and bind needs that
    // top view. A non-null parent still lets the inflater build LayoutParams of the parent's type
    // from the XML.
    View root = inflater.inflate(R.layout.fragment_post_react_base, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation places the view in parent just as attachToRoot true
      // would, but keeps the inflated view as the value handed to bind. addView with no index
      // appends it as the parent's last child.
      parent.addView(root);
    }
    // If the layout lacks any required id, bind throws here. When attachToParent was true, the
    // view has already been added to parent by then.
    return bind(root);
  }

  /**
   * Accepts any view but succeeds only when it is a RelativeLayout whose descendants include every
   * required id with the declared types. ViewBindings.findChildViewById searches the children of
   * rootView and their subtrees, not rootView itself. The lookups run top to bottom, so when
   * several views are absent, the error names only the first in this order.
   */
  @NonNull
  public static FragmentPostReactBaseBinding bind(@NonNull View rootView) {
    // The first required view that is missing leaves the block with its id for the error message.
    int id;
    // The labeled block ends either with the return inside it or with a break. Only a break
    // reaches the throw below, so at that point id always holds the id whose lookup came back
    // null.
    missingId: {
      // id is assigned before each lookup, so a break leaves it pointing at the view that failed.
      // Example: if cbPolling is the only absent id, the six lookups before it succeed and the
      // seventh returns null. The block then breaks with id equal to R.id.cbPolling, and the
      // message ends in id/cbPolling.
      id = R.id.app_toolbar;
      // If rootView is not a ViewGroup, findChildViewById has no children to search and returns
      // null. A wrong root is therefore reported as a missing app_toolbar.
      AppToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.btnAddPollingOption;
      IconView btnAddPollingOption = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPollingOption == null) {
        break missingId;
      }

      id = R.id.btnRemoveQuote;
      IconView btnRemoveQuote = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveQuote == null) {
        break missingId;
      }

      id = R.id.cbEditPollingMultiple;
      CheckBox cbEditPollingMultiple = ViewBindings.findChildViewById(rootView, id);
      if (cbEditPollingMultiple == null) {
        break missingId;
      }

      id = R.id.cbEditPollingVisible;
      CheckBox cbEditPollingVisible = ViewBindings.findChildViewById(rootView, id);
      if (cbEditPollingVisible == null) {
        break missingId;
      }

      id = R.id.cbNotification;
      SwitchCompat cbNotification = ViewBindings.findChildViewById(rootView, id);
      if (cbNotification == null) {
        break missingId;
      }

      id = R.id.cbPolling;
      SwitchCompat cbPolling = ViewBindings.findChildViewById(rootView, id);
      if (cbPolling == null) {
        break missingId;
      }

      id = R.id.cbPollingMultiple;
      CheckBox cbPollingMultiple = ViewBindings.findChildViewById(rootView, id);
      if (cbPollingMultiple == null) {
        break missingId;
      }

      id = R.id.cbPollingVisible;
      CheckBox cbPollingVisible = ViewBindings.findChildViewById(rootView, id);
      if (cbPollingVisible == null) {
        break missingId;
      }

      id = R.id.containerContent;
      FrameLayout containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
        break missingId;
      }

      // Each PostCheckPointView field is looked up under its own id. Sharing a type does not let
      // one of these views stand in for another, and each must be present.
      id = R.id.cpvContent;
      PostCheckPointView cpvContent = ViewBindings.findChildViewById(rootView, id);
      if (cpvContent == null) {
        break missingId;
      }

      id = R.id.cpvEditPolling;
      PostCheckPointView cpvEditPolling = ViewBindings.findChildViewById(rootView, id);
      if (cpvEditPolling == null) {
        break missingId;
      }

      id = R.id.cpvForumPicker;
      PostCheckPointView cpvForumPicker = ViewBindings.findChildViewById(rootView, id);
      if (cpvForumPicker == null) {
        break missingId;
      }

      id = R.id.cpvNewsUrl;
      PostCheckPointView cpvNewsUrl = ViewBindings.findChildViewById(rootView, id);
      if (cpvNewsUrl == null) {
        break missingId;
      }

      id = R.id.cpvPolling;
      PostCheckPointView cpvPolling = ViewBindings.findChildViewById(rootView, id);
      if (cpvPolling == null) {
        break missingId;
      }

      id = R.id.cpvPrice;
      PostCheckPointView cpvPrice = ViewBindings.findChildViewById(rootView, id);
      if (cpvPrice == null) {
        break missingId;
      }

      id = R.id.cpvThreadType;
      PostCheckPointView cpvThreadType = ViewBindings.findChildViewById(rootView, id);
      if (cpvThreadType == null) {
        break missingId;
      }

      id = R.id.cpvTitle;
      PostCheckPointView cpvTitle = ViewBindings.findChildViewById(rootView, id);
      if (cpvTitle == null) {
        break missingId;
      }

      id = R.id.cpvTradeType;
      PostCheckPointView cpvTradeType = ViewBindings.findChildViewById(rootView, id);
      if (cpvTradeType == null) {
        break missingId;
      }

      // A plain View lookup: only presence is checked here, whatever the widget's class.
      id = R.id.dummyEditPollingMargin;
      View dummyEditPollingMargin = ViewBindings.findChildViewById(rootView, id);
      if (dummyEditPollingMargin == null) {
        break missingId;
      }

      id = R.id.dummyPollingMargin;
      View dummyPollingMargin = ViewBindings.findChildViewById(rootView, id);
      if (dummyPollingMargin == null) {
        break missingId;
      }

      id = R.id.dummyPostReplyMargin;
      View dummyPostReplyMargin = ViewBindings.findChildViewById(rootView, id);
      if (dummyPostReplyMargin == null) {
        break missingId;
      }

      id = R.id.editphoto;
      Button editphoto = ViewBindings.findChildViewById(rootView, id);
      if (editphoto == null) {
        break missingId;
      }

      id = R.id.emoKeyboardContainer;
      LinearLayout emoKeyboardContainer = ViewBindings.findChildViewById(rootView, id);
      if (emoKeyboardContainer == null) {
        break missingId;
      }

      id = R.id.etContent;
      NeoEditText_SimpleWebView etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.etNewsContent;
      NeoEditText_SimpleWebView etNewsContent = ViewBindings.findChildViewById(rootView, id);
      if (etNewsContent == null) {
        break missingId;
      }

      id = R.id.etNewsUrl;
      EditText etNewsUrl = ViewBindings.findChildViewById(rootView, id);
      if (etNewsUrl == null) {
        break missingId;
      }

      id = R.id.etNewsUrlDelBtn;
      IconView etNewsUrlDelBtn = ViewBindings.findChildViewById(rootView, id);
      if (etNewsUrlDelBtn == null) {
        break missingId;
      }

      id = R.id.etPollingExpriyDate;
      EditText etPollingExpriyDate = ViewBindings.findChildViewById(rootView, id);
      if (etPollingExpriyDate == null) {
        break missingId;
      }

      id = R.id.etPollingMultiple;
      EditText etPollingMultiple = ViewBindings.findChildViewById(rootView, id);
      if (etPollingMultiple == null) {
        break missingId;
      }

      id = R.id.etPrice;
      EditText etPrice = ViewBindings.findChildViewById(rootView, id);
      if (etPrice == null) {
        break missingId;
      }

      id = R.id.etRemark;
      EditText etRemark = ViewBindings.findChildViewById(rootView, id);
      if (etRemark == null) {
        break missingId;
      }

      id = R.id.etTitle;
      EmojiEditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.layerInputShieldStep1;
      View layerInputShieldStep1 = ViewBindings.findChildViewById(rootView, id);
      if (layerInputShieldStep1 == null) {
        break missingId;
      }

      id = R.id.lineThreadSubject;
      View lineThreadSubject = ViewBindings.findChildViewById(rootView, id);
      if (lineThreadSubject == null) {
        break missingId;
      }

      id = R.id.placeholder2;
      View placeholder2 = ViewBindings.findChildViewById(rootView, id);
      if (placeholder2 == null) {
        break missingId;
      }

      // The top view is cast rather than looked up, because findChildViewById never returns
      // rootView itself. If rootView is some other ViewGroup that still holds all the earlier ids,
      // this cast throws ClassCastException instead of the missing-view error.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.rvEditPollingOptions;
      RecyclerView rvEditPollingOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvEditPollingOptions == null) {
        break missingId;
      }

      id = R.id.rvPollingOptions;
      RecyclerView rvPollingOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvPollingOptions == null) {
        break missingId;
      }

      id = R.id.tvDollarSign;
      TextView tvDollarSign = ViewBindings.findChildViewById(rootView, id);
      if (tvDollarSign == null) {
        break missingId;
      }

      id = R.id.tvEditPollingExpriyDate;
      TextView tvEditPollingExpriyDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEditPollingExpriyDate == null) {
        break missingId;
      }

      id = R.id.tvEditPollingExpriyDateValue;
      TextView tvEditPollingExpriyDateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvEditPollingExpriyDateValue == null) {
        break missingId;
      }

      id = R.id.tvEditPollingMultipleValue;
      TextView tvEditPollingMultipleValue = ViewBindings.findChildViewById(rootView, id);
      if (tvEditPollingMultipleValue == null) {
        break missingId;
      }

      id = R.id.tvErrContent;
      TextView tvErrContent = ViewBindings.findChildViewById(rootView, id);
      if (tvErrContent == null) {
        break missingId;
      }

      id = R.id.tvErrForumPicker;
      TextView tvErrForumPicker = ViewBindings.findChildViewById(rootView, id);
      if (tvErrForumPicker == null) {
        break missingId;
      }

      id = R.id.tvErrPollOpt;
      TextView tvErrPollOpt = ViewBindings.findChildViewById(rootView, id);
      if (tvErrPollOpt == null) {
        break missingId;
      }

      id = R.id.tvErrPrice;
      TextView tvErrPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvErrPrice == null) {
        break missingId;
      }

      id = R.id.tvErrTitle;
      TextView tvErrTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvErrTitle == null) {
        break missingId;
      }

      id = R.id.tvErrType;
      TextView tvErrType = ViewBindings.findChildViewById(rootView, id);
      if (tvErrType == null) {
        break missingId;
      }

      id = R.id.tvErrUrl;
      TextView tvErrUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvErrUrl == null) {
        break missingId;
      }

      id = R.id.tvForumPicker;
      TextView tvForumPicker = ViewBindings.findChildViewById(rootView, id);
      if (tvForumPicker == null) {
        break missingId;
      }

      id = R.id.tvLocationSwitchOff;
      TextView tvLocationSwitchOff = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationSwitchOff == null) {
        break missingId;
      }

      id = R.id.tvLocationSwitchOn;
      TextView tvLocationSwitchOn = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationSwitchOn == null) {
        break missingId;
      }

      id = R.id.tvPollingExpriyDate;
      TextView tvPollingExpriyDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPollingExpriyDate == null) {
        break missingId;
      }

      id = R.id.tvThreadCredits;
      TextView tvThreadCredits = ViewBindings.findChildViewById(rootView, id);
      if (tvThreadCredits == null) {
        break missingId;
      }

      id = R.id.tvThreadRule;
      TextView tvThreadRule = ViewBindings.findChildViewById(rootView, id);
      if (tvThreadRule == null) {
        break missingId;
      }

      id = R.id.tvThreadSubject;
      TextView tvThreadSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvThreadSubject == null) {
        break missingId;
      }

      id = R.id.tvThreadType;
      TextView tvThreadType = ViewBindings.findChildViewById(rootView, id);
      if (tvThreadType == null) {
        break missingId;
      }

      id = R.id.tvTradeType;
      TextView tvTradeType = ViewBindings.findChildViewById(rootView, id);
      if (tvTradeType == null) {
        break missingId;
      }

      id = R.id.wrapperContent;
      LinearLayout wrapperContent = ViewBindings.findChildViewById(rootView, id);
      if (wrapperContent == null) {
        break missingId;
      }

      id = R.id.wrapperContentIndicator;
      // Looked up as a plain View because only its presence matters at this step; its inner views
      // are left to FragmentIndicatorBinding.bind on the next line.
      View wrapperContentIndicator = ViewBindings.findChildViewById(rootView, id);
      if (wrapperContentIndicator == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a real view. Any
      // exception it throws propagates straight out of this bind, not through the missingId path
      // and its message.
      FragmentIndicatorBinding binding_wrapperContentIndicator = FragmentIndicatorBinding.bind(wrapperContentIndicator);

      id = R.id.wrapperCreatePolling;
      LinearLayout wrapperCreatePolling = ViewBindings.findChildViewById(rootView, id);
      if (wrapperCreatePolling == null) {
        break missingId;
      }

      id = R.id.wrapperEditPolling;
      RelativeLayout wrapperEditPolling = ViewBindings.findChildViewById(rootView, id);
      if (wrapperEditPolling == null) {
        break missingId;
      }

      id = R.id.wrapperEditPollingLabel;
      RelativeLayout wrapperEditPollingLabel = ViewBindings.findChildViewById(rootView, id);
      if (wrapperEditPollingLabel == null) {
        break missingId;
      }

      id = R.id.wrapperForm;
      LinearLayout wrapperForm = ViewBindings.findChildViewById(rootView, id);
      if (wrapperForm == null) {
        break missingId;
      }

      id = R.id.wrapperForumPicker;
      LinearLayout wrapperForumPicker = ViewBindings.findChildViewById(rootView, id);
      if (wrapperForumPicker == null) {
        break missingId;
      }

      id = R.id.wrapperInput;
      ScrollView wrapperInput = ViewBindings.findChildViewById(rootView, id);
      if (wrapperInput == null) {
        break missingId;
      }

      id = R.id.wrapperLocation;
      RelativeLayout wrapperLocation = ViewBindings.findChildViewById(rootView, id);
      if (wrapperLocation == null) {
        break missingId;
      }

      id = R.id.wrapperNewsContent;
      LinearLayout wrapperNewsContent = ViewBindings.findChildViewById(rootView, id);
      if (wrapperNewsContent == null) {
        break missingId;
      }

      id = R.id.wrapperNewsContentIndicator;
      View wrapperNewsContentIndicator = ViewBindings.findChildViewById(rootView, id);
      if (wrapperNewsContentIndicator == null) {
        break missingId;
      }
      // Built the same way as the content indicator. Each indicator id yields its own
      // FragmentIndicatorBinding, created in the order the ids are looked up.
      FragmentIndicatorBinding binding_wrapperNewsContentIndicator = FragmentIndicatorBinding.bind(wrapperNewsContentIndicator);

      id = R.id.wrapperNewsSection;
      LinearLayout wrapperNewsSection = ViewBindings.findChildViewById(rootView, id);
      if (wrapperNewsSection == null) {
        break missingId;
      }

      id = R.id.wrapperNewsSectionIndicator;
      View wrapperNewsSectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (wrapperNewsSectionIndicator == null) {
        break missingId;
      }
      FragmentIndicatorBinding binding_wrapperNewsSectionIndicator = FragmentIndicatorBinding.bind(wrapperNewsSectionIndicator);

      id = R.id.wrapperNotification;
      FlexboxLayout wrapperNotification = ViewBindings.findChildViewById(rootView, id);
      if (wrapperNotification == null) {
        break missingId;
      }

      id = R.id.wrapperPolling;
      FlexboxLayout wrapperPolling = ViewBindings.findChildViewById(rootView, id);
      if (wrapperPolling == null) {
        break missingId;
      }

      id = R.id.wrapperPollingOptions;
      LinearLayout wrapperPollingOptions = ViewBindings.findChildViewById(rootView, id);
      if (wrapperPollingOptions == null) {
        break missingId;
      }

      id = R.id.wrapperPostReply;
      RelativeLayout wrapperPostReply = ViewBindings.findChildViewById(rootView, id);
      if (wrapperPostReply == null) {
        break missingId;
      }

      id = R.id.wrapperPrice;
      LinearLayout wrapperPrice = ViewBindings.findChildViewById(rootView, id);
      if (wrapperPrice == null) {
        break missingId;
      }

      id = R.id.wrapperRemark;
      RelativeLayout wrapperRemark = ViewBindings.findChildViewById(rootView, id);
      if (wrapperRemark == null) {
        break missingId;
      }

      id = R.id.wrapperSecondhand;
      LinearLayout wrapperSecondhand = ViewBindings.findChildViewById(rootView, id);
      if (wrapperSecondhand == null) {
        break missingId;
      }

      id = R.id.wrapperSecondhandIndicator;
      View wrapperSecondhandIndicator = ViewBindings.findChildViewById(rootView, id);
      if (wrapperSecondhandIndicator == null) {
        break missingId;
      }
      // Nested binding for the secondhand indicator. Like the others, it is created before the
      // remaining lookups have run.
      FragmentIndicatorBinding binding_wrapperSecondhandIndicator = FragmentIndicatorBinding.bind(wrapperSecondhandIndicator);

      id = R.id.wrapperThreadRules;
      LinearLayout wrapperThreadRules = ViewBindings.findChildViewById(rootView, id);
      if (wrapperThreadRules == null) {
        break missingId;
      }

      id = R.id.wrapperThreadType;
      LinearLayout wrapperThreadType = ViewBindings.findChildViewById(rootView, id);
      if (wrapperThreadType == null) {
        break missingId;
      }

      id = R.id.wrapperThreadTypeIndicator;
      View wrapperThreadTypeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (wrapperThreadTypeIndicator == null) {
        break missingId;
      }
      FragmentIndicatorBinding binding_wrapperThreadTypeIndicator = FragmentIndicatorBinding.bind(wrapperThreadTypeIndicator);

      id = R.id.wrapperThreadTypeTag;
      FlowLayout wrapperThreadTypeTag = ViewBindings.findChildViewById(rootView, id);
      if (wrapperThreadTypeTag == null) {
        break missingId;
      }

      id = R.id.wrapperTitle;
      LinearLayout wrapperTitle = ViewBindings.findChildViewById(rootView, id);
      if (wrapperTitle == null) {
        break missingId;
      }

      id = R.id.wrapperTitleIndicator;
      View wrapperTitleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (wrapperTitleIndicator == null) {
        break missingId;
      }
      // Last of the nested indicator bindings. All of them are created before the constructor
      // runs, so a failed lookup after this point discards those already built, and the caller
      // receives only the exception.
      FragmentIndicatorBinding binding_wrapperTitleIndicator = FragmentIndicatorBinding.bind(wrapperTitleIndicator);

      id = R.id.wrapperTradeType;
      RelativeLayout wrapperTradeType = ViewBindings.findChildViewById(rootView, id);
      if (wrapperTradeType == null) {
        break missingId;
      }

      // Final lookup: reaching the return below means every required id was found with its
      // declared type.
      id = R.id.wvPostQuote;
      WebView wvPostQuote = ViewBindings.findChildViewById(rootView, id);
      if (wvPostQuote == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. The top view appears
      // twice, first as the cast rootView and later as root. The indicator slots take the binding_
      // objects, not the raw views found for those ids.
      return new FragmentPostReactBaseBinding((RelativeLayout) rootView, appToolbar,
          btnAddPollingOption, btnRemoveQuote, cbEditPollingMultiple, cbEditPollingVisible,
          cbNotification, cbPolling, cbPollingMultiple, cbPollingVisible, containerContent,
          cpvContent, cpvEditPolling, cpvForumPicker, cpvNewsUrl, cpvPolling, cpvPrice,
          cpvThreadType, cpvTitle, cpvTradeType, dummyEditPollingMargin, dummyPollingMargin,
          dummyPostReplyMargin, editphoto, emoKeyboardContainer, etContent, etNewsContent,
          etNewsUrl, etNewsUrlDelBtn, etPollingExpriyDate, etPollingMultiple, etPrice, etRemark,
          etTitle, layerInputShieldStep1, lineThreadSubject, placeholder2, root,
          rvEditPollingOptions, rvPollingOptions, tvDollarSign, tvEditPollingExpriyDate,
          tvEditPollingExpriyDateValue, tvEditPollingMultipleValue, tvErrContent, tvErrForumPicker,
          tvErrPollOpt, tvErrPrice, tvErrTitle, tvErrType, tvErrUrl, tvForumPicker,
          tvLocationSwitchOff, tvLocationSwitchOn, tvPollingExpriyDate, tvThreadCredits,
          tvThreadRule, tvThreadSubject, tvThreadType, tvTradeType, wrapperContent,
          binding_wrapperContentIndicator, wrapperCreatePolling, wrapperEditPolling,
          wrapperEditPollingLabel, wrapperForm, wrapperForumPicker, wrapperInput, wrapperLocation,
          wrapperNewsContent, binding_wrapperNewsContentIndicator, wrapperNewsSection,
          binding_wrapperNewsSectionIndicator, wrapperNotification, wrapperPolling,
          wrapperPollingOptions, wrapperPostReply, wrapperPrice, wrapperRemark, wrapperSecondhand,
          binding_wrapperSecondhandIndicator, wrapperThreadRules, wrapperThreadType,
          binding_wrapperThreadTypeIndicator, wrapperThreadTypeTag, wrapperTitle,
          binding_wrapperTitleIndicator, wrapperTradeType, wvPostQuote);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable name of
    // the form package:id/entry, so the failing view can be identified from the message alone.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException. Callers of both inflate methods and of
    // bind see the same exception type and message prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
