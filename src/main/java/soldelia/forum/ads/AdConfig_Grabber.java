/*
 * Works out which ad list and which rule set apply to a page placement described by a TAdParam,
 * using the ad configuration wrapper handed to the constructor. Public grab methods check the
 * parameter and delegate to private per-section lookups. Those lookups pick the main list or the
 * child list by ad slot and pass the result through TUtil.deepClone. List pages combine fid and
 * gid entries, with fid taking precedence, and use the "_postlist" source suffix to split ads
 * between slots and page types. grabTAds may then replace the list with the ads of the
 * highest-priority rule specific that matches the current position.
 */
package soldelia.forum.ads;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import soldelia.forum.dto.TAd;
import soldelia.forum.dto.TAdById;
import soldelia.forum.dto.TAdConfigWrapper;
import soldelia.forum.dto.TDfpSegment;
import soldelia.forum.dto.TRules;
import soldelia.forum.dto.TSpecific;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.TUtil;

/**
 * Holds only the config wrapper. Each lookup reads it again through getAdConfig(), so results
 * follow whatever the wrapper holds at call time.
 */
public class AdConfig_Grabber {
    /**
     * Most lookups test this field and its getAdConfig() for null before reading. getAdInterval
     * reads the settings without such a test once a page class matches, so it needs a populated
     * config.
     */
    private TAdConfigWrapper _TAdConfig;

    private final boolean testAdEnabled = false;

    /**
     * Stores the wrapper as given without validation. Null handling is left to the individual
     * lookups.
     */
    public AdConfig_Grabber(TAdConfigWrapper _TAdConfig) {
        this._TAdConfig = _TAdConfig;
    }

    /**
     * Java picks this overload for the TRules calls in grabTAds, while calls with ArrayList<TAd>
     * arguments go to the public list version below. Because nothing happens here, the more
     * specific rules object chosen first is used exactly as returned.
     */
    private void fillupMissingInfo(TRules layerA, TRules layerB) {
        // 目前不做任何合併
    }

    /**
     * Maps the page class to its ad spacing setting, which is stored as a string and parsed with 1
     * as the fallback argument. A null param, a null page class or an unmatched class gives 1.
     * grabTAds divides the position by this value. For example, ad_after_threads of 5 on
     * THREAD_LIST puts position 15 on layer 3, since 15 % 5 is 0 and 15 / 5 is 3.
     */
    private int getAdInterval(TAdParam adParam) {
        if(adParam != null && adParam.getPageClassName() != null) {
            if( "THREAD_LIST".equals( adParam.getPageClassName() ) ) {
                return NumberUtil.parseInt( _TAdConfig.getAdConfig().getSetting().getAd_after_threads(), 1 );
            }
            if( "POST_LIST".equals( adParam.getPageClassName() ) ) {
                return NumberUtil.parseInt( _TAdConfig.getAdConfig().getSetting().getAd_after_posts(), 1 );
            }
            if( "HOME_FOCUS".equals( adParam.getPageClassName() ) ) {
                return NumberUtil.parseInt( _TAdConfig.getAdConfig().getSetting().getAd_after_home(), 1 );
            }
            if( "HOME_PERSONALIZE".equals( adParam.getPageClassName() ) ) {
                return NumberUtil.parseInt( _TAdConfig.getAdConfig().getSetting().getAdAfterPersonal(), 1 );
            }
            if( "RANK_TOPIC".equals( adParam.getPageClassName() ) ) {
                return NumberUtil.parseInt( _TAdConfig.getAdConfig().getSetting().getAdAfterRanking(), 1 );
            }
            // Runs after the fixed names above, so a page class equal to one of those names takes
            // the earlier branch even if this test would accept it.
            if( NWAdManager.checkPagePlaceUsingMy( adParam.getPageClassName() ) ) {
                return NumberUtil.parseInt( _TAdConfig.getAdConfig().getSetting().getAd_after_my(), 1 );
            }
            if( "VIDEO_CHANNEL".equals( adParam.getPageClassName() )
                    || "VIDEO_CHANNEL".equals( adParam.getPageClassName() ) ) {
                return NumberUtil.parseInt( _TAdConfig.getAdConfig().getSetting().getAdAfterVideoChannel(), 1 );
            }
            if( "NEWS".equals( adParam.getPageClassName() ) ) {
                return NumberUtil.parseInt( _TAdConfig.getAdConfig().getSetting().getAdAfterNews(), 1 );
            }
            if( "HOME_THEMATIC".equals( adParam.getPageClassName() ) ) {
                return NumberUtil.parseInt( _TAdConfig.getAdConfig().getSetting().getAdAfterThematic(), 1 );
            }
        }
        // Reached for a null param, a null page class, or a class that no branch matches.
        return 1;
    }


    /**
     * Single-list placements like this one ignore the ad slot and return the main tads of their
     * config section. They return null when NWAdManager.IS_AD_ENABLED is off, the config is
     * absent, or the section is missing.
     */
    private ArrayList<TAd> getTAdByIdAfterVideo() {
        if(NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null) {
            TAdById _TAdById = _TAdConfig.getAdConfig().getAfterVideo();
            if( _TAdById != null ) return (ArrayList<TAd>) TUtil.deepClone( _TAdById.getTads() );
        }
        return null;
    }

    /**
     * Same single-list pattern, reading the app-open section.
     */
    private ArrayList<TAd> getTAdByIdAppOpen() {
        if(NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null) {
            TAdById _TAdById = _TAdConfig.getAdConfig().getAppOpen();
            if(_TAdById != null) return (ArrayList<TAd>) TUtil.deepClone( _TAdById.getTads() );
        }
        return null;
    }

    /**
     * Slot 0 selects the section's main tads and slot 1 its child ads. Any other slot, or a null
     * list for the chosen slot, gives null. The exit-splash, extended-reading, image-viewer and
     * info-bar lookups follow the same two-level pattern.
     */
    private ArrayList<TAd> getTAdByIdBrowser(int adFloor) {
        if( NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null ) {
            TAdById _TAdById = _TAdConfig.getAdConfig().getBrowser();
            if( _TAdById != null ) {
                // 第一樓
                if( adFloor == 0 && _TAdById.getTads() != null ) return (ArrayList<TAd>) TUtil.deepClone( _TAdById.getTads() );
                else if( adFloor == 1 && _TAdById.getChildAds() != null ) return (ArrayList<TAd>) TUtil.deepClone( _TAdById.getChildAds() );
            }
        }
        return null;
    }

    /**
     * getTAds reaches this for the EXIT_SPLASH page class. grabSplashAds reads the same section
     * directly and does not go through here.
     */
    private ArrayList<TAd> getTAdByIdExitSplash(int adFloor) {
        if( NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null ) {
            TAdById _TAdById = _TAdConfig.getAdConfig().getExitSplash();
            if( _TAdById != null ) {
                // 第一樓
                if( adFloor == 0 && _TAdById.getTads() != null ) return (ArrayList<TAd>) TUtil.deepClone( _TAdById.getTads() );
                else if( adFloor == 1 && _TAdById.getChildAds() != null ) return (ArrayList<TAd>) TUtil.deepClone( _TAdById.getChildAds() );
            }
        }
        return null;
    }

    /**
     * Two-level slot lookup over the extended-reading section, used by getTAds for
     * EXTENDED_READING.
     */
    private ArrayList<TAd> getTAdByIdExtendedReading(int adFloor) {
        if( NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null ) {
            TAdById _TAdById = _TAdConfig.getAdConfig().getExtendedReading();
            if( _TAdById != null ) {
                // 第一樓
                if( adFloor == 0 && _TAdById.getTads() != null ) return (ArrayList<TAd>) TUtil.deepClone( _TAdById.getTads() );
                else if( adFloor == 1 && _TAdById.getChildAds() != null ) return (ArrayList<TAd>) TUtil.deepClone( _TAdById.getChildAds() );
            }
        }
        return null;
    }

    /**
     * Scans the fids entries in order and stops at the first whose id matches fid ignoring case.
     * Once an entry matches, a missing list for the slot returns null; later entries with the same
     * id are not tried, and there is no fallback to default ads.
     */
    private ArrayList<TAd> getTAdByIdFid(String fid, int adFloor) {
        if( NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null
                && TUtil.Null2Str(fid).length() > 0 ) {
            ArrayList<TAdById> fids = _TAdConfig.getAdConfig().getFids();
            if( fids != null ) {
                for( int i = 0; i < fids.size(); i++ ) {
                    TAdById _TAdById = fids.get(i);
                    if( _TAdById != null && fid.equalsIgnoreCase( TUtil.Null2Str( _TAdById.getId() ) ) ) {
                        // 第一樓
                        if( adFloor == 0 && _TAdById.getTads() != null ) return (ArrayList<TAd>) TUtil.deepClone( _TAdById.getTads() );
                        else if( adFloor == 1 && _TAdById.getChildAds() != null ) return (ArrayList<TAd>) TUtil.deepClone( _TAdById.getChildAds() );
                        else return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Unlike the fid lookup, a non-empty gid falls back to getTAdByIdDefault in three cases: no
     * entry matches, the gids list is null, or the matched entry lacks the slot's list. Only an
     * empty gid, disabled ads or a missing config return null.
     */
    private ArrayList<TAd> getTAdByIdGid(String gid, int adFloor) {
        if( NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null
                && TUtil.Null2Str(gid).length() > 0 ) {
            ArrayList<TAdById> gids = _TAdConfig.getAdConfig().getGids();
            if( gids != null ) {
                for( int i = 0; i < gids.size(); i++ ) {
                    TAdById _TAdById = gids.get(i);
                    if( _TAdById != null && gid.equalsIgnoreCase( TUtil.Null2Str( _TAdById.getId() ) ) ) {
                        // 第一樓
                        if( adFloor == 0 && _TAdById.getTads() != null ) return (ArrayList<TAd>) TUtil.deepClone( _TAdById.getTads() );
                        else if( adFloor == 1 && _TAdById.getChildAds() != null ) return (ArrayList<TAd>) TUtil.deepClone( _TAdById.getChildAds() );
                        // Leaves the loop so the default list below is returned, instead of
                        // checking later entries.
                        break;
                    }
                }
            }
            return getTAdByIdDefault();
        }
        return null;
    }

    /**
     * The guard tests the main tads list even when slot 1 asks for child ads. A section with child
     * ads but no main list therefore gives null for both slots. The my, news, personal, ranking,
     * thematic and video-channel lookups use the same guard.
     */
    private ArrayList<TAd> getTAdByIdHome(int adFloor) {
        if( NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null
                && _TAdConfig.getAdConfig().getHomes() != null && _TAdConfig.getAdConfig().getHomes().getTads() != null ) {
            TAdById _TAdById = _TAdConfig.getAdConfig().getHomes();
            if( adFloor == 0 ) return (ArrayList<TAd>) TUtil.deepClone( _TAdById.getTads() );
            else if( adFloor == 1) return (ArrayList<TAd>) TUtil.deepClone( _TAdById.getChildAds() );
        }
        return null;
    }

    private ArrayList<TAd> getTAdByIdImageViewer(int adFloor) {
        if( NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null ) {
            TAdById _TAdById = _TAdConfig.getAdConfig().getImageViewer();
            // Writes a fixed trace line under NWAdManager.TAG on every image-viewer lookup, before
            // the section is tested for null.
            TUtil.log( NWAdManager.TAG, "TAdById _TAdById = _TAdConfig.getAdConfig().getImageViewer();" );
            if( _TAdById != null ) {
                // 第一樓
                if( adFloor == 0 && _TAdById.getTads() != null ) return (ArrayList<TAd>) TUtil.deepClone( _TAdById.getTads() );
                else if( adFloor == 1 && _TAdById.getChildAds() != null ) return (ArrayList<TAd>) TUtil.deepClone( _TAdById.getChildAds() );
            }
        }
        return null;
    }

    /**
     * Two-level slot lookup over the info-bar section, used by getTAds for INFO_BAR.
     */
    private ArrayList<TAd> getTAdByIdInfoBar(int adFloor) {
        if( NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null ) {
            TAdById _TAdById = _TAdConfig.getAdConfig().getInfoBar();
            if( _TAdById != null ) {
                // 第一樓
                if( adFloor == 0 && _TAdById.getTads() != null ) return (ArrayList<TAd>) TUtil.deepClone( _TAdById.getTads() );
                else if( adFloor == 1 && _TAdById.getChildAds() != null ) return (ArrayList<TAd>) TUtil.deepClone( _TAdById.getChildAds() );
            }
        }
        return null;
    }

    /**
     * Serves every page class that NWAdManager.checkPagePlaceUsingMy accepts, as chosen in
     * getTAds.
     */
    private ArrayList<TAd> getTAdByIdMy(int adFloor) {
        if( NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null
                && _TAdConfig.getAdConfig().getMy() != null && _TAdConfig.getAdConfig().getMy().getTads() != null ) {
            TAdById _TAdById = _TAdConfig.getAdConfig().getMy();
            if( adFloor == 0 ) return (ArrayList<TAd>) TUtil.deepClone( _TAdById.getTads() );
            else if( adFloor == 1 ) return (ArrayList<TAd>)TUtil.deepClone( _TAdById.getChildAds() );
        }
        return null;
    }

    /**
     * Section lookup for NEWS pages. Slot 0 gives the main tads and slot 1 the child ads, both
     * guarded by the main list being present.
     */
    private ArrayList<TAd> getTAdByIdNews(int adFloor) {
        if( NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null
                && _TAdConfig.getAdConfig().getNews() != null && _TAdConfig.getAdConfig().getNews().getTads()!= null ) {
            TAdById _TAdById = _TAdConfig.getAdConfig().getNews();
            if( _TAdById == null ) return null;

            if( adFloor == 0 ) return (ArrayList<TAd>) TUtil.deepClone( _TAdById.getTads() );
            else if( adFloor == 1 ) return (ArrayList<TAd>) TUtil.deepClone( _TAdById.getChildAds() );
        }
        return null;
    }

    /**
     * Section lookup for HOME_PERSONALIZE pages, with the same main-list guard.
     */
    private ArrayList<TAd> getTAdByIdPersonal(int adFloor) {
        if( NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null
                && _TAdConfig.getAdConfig().getPersonal() != null && _TAdConfig.getAdConfig().getPersonal().getTads() != null ) {
            TAdById _TAdById = _TAdConfig.getAdConfig().getPersonal();
            if( adFloor == 0 ) return (ArrayList<TAd>) TUtil.deepClone( _TAdById.getTads() );
            else if( adFloor == 1 ) return (ArrayList<TAd>) TUtil.deepClone( _TAdById.getChildAds() );
        }
        return null;
    }

    /**
     * Section lookup for RANK_TOPIC pages, with the same main-list guard.
     */
    private ArrayList<TAd> getTAdByIdRanking(int adFloor) {
        if( NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null
                && _TAdConfig.getAdConfig().getRanking() != null && _TAdConfig.getAdConfig().getRanking().getTads() != null ) {
            TAdById _TAdById = _TAdConfig.getAdConfig().getRanking();
            if( adFloor == 0 ) return (ArrayList<TAd>) TUtil.deepClone( _TAdById.getTads() );
            else if( adFloor == 1 ) return (ArrayList<TAd>) TUtil.deepClone( _TAdById.getChildAds() );
        }
        return null;
    }

    @Nullable
    private ArrayList<TAd> getTAdByIdRewardedVideo() {
        // Unlike the other lookups, this one does not test NWAdManager.IS_AD_ENABLED, so
        // rewarded-video ads come back even with that flag off. No slot is involved.
        if( _TAdConfig != null && _TAdConfig.getAdConfig() != null ) {
            TAdById _TAdById = _TAdConfig.getAdConfig().getRewardVideo();
            if( _TAdById != null ) {
                ArrayList<TAd> tads = _TAdById.getTads();
                return (ArrayList<TAd>) TUtil.deepClone( tads );
            }
        }
        return null;
    }

    /**
     * Single-list lookup for the search section. grabSearchAds reaches it for any non-null page
     * class.
     */
    private ArrayList<TAd> getTAdByIdSearchAd() {
        if(NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null) {
            TAdById _TAdById = _TAdConfig.getAdConfig().getSearch();
            if( _TAdById != null ) return (ArrayList<TAd>) TUtil.deepClone( _TAdById.getTads() );
        }
        return null;
    }

    /**
     * Looks for a per-gid splash entry among the splash section's gid entries, matching ignoring
     * case. A matched entry's tads are returned after its ads are filled from the section's
     * default tads. A miss, a null gid list, or a matched entry without tads returns the section's
     * default list without passing it through deepClone.
     */
    private ArrayList<TAd> getTAdByIdSplash(String gid) {
        if( NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null
                && TUtil.Null2Str( gid ).length() > 0 ) {
            if( _TAdConfig.getAdConfig().getSplash() == null ) return null;
            ArrayList<TAd> defaultTads = _TAdConfig.getAdConfig().getSplash().getTads();
            if( TUtil.isEmpty( gid ) ) return (ArrayList<TAd>) TUtil.deepClone( defaultTads );
            ArrayList<TAdById> splashGids = _TAdConfig.getAdConfig().getSplash().getSplashGids();
            if( splashGids != null ) {
                for( int i = 0; i < splashGids.size(); i++ ) {
                    TAdById _TAdById = splashGids.get(i);
                    if( _TAdById != null && gid.equalsIgnoreCase( TUtil.Null2Str( _TAdById.getId() ) ) ) {
                        if( _TAdById.getTads() != null ) {
                            ArrayList<TAd> tads = (ArrayList<TAd>) TUtil.deepClone( _TAdById.getTads() );
                            // Resolves to the public list overload. Ads in the matched list with
                            // unset fb, fallbackTo, key or percentage take those fields from
                            // default ads with the same source, and ads without a source are
                            // dropped.
                            fillupMissingInfo( tads, defaultTads );
                            return tads;
                        }
                        // A matched entry with no tads returns the default list rather than trying
                        // later entries.
                        return defaultTads;
                    }
                }
                return defaultTads;
            }
            return defaultTads;
        }
        return null;
    }

    /**
     * Section lookup for HOME_THEMATIC pages, with the same main-list guard as the home lookup.
     */
    private ArrayList<TAd> getTAdByIdThematic(int adFloor) {
        if( NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null
                && _TAdConfig.getAdConfig().getThematic() != null && _TAdConfig.getAdConfig().getThematic().getTads() != null ) {
            TAdById _TAdById = _TAdConfig.getAdConfig().getThematic();
            if( adFloor == 0 ) return (ArrayList<TAd>) TUtil.deepClone( _TAdById.getTads() );
            else if( adFloor == 1 ) return (ArrayList<TAd>)TUtil.deepClone( _TAdById.getChildAds() );
        }
        return null;
    }

    /**
     * Unlike the splash lookup, gid matching here is exact and case-sensitive. An empty gid is
     * allowed and returns the section's main tads through deepClone. No ad slot is involved.
     */
    private ArrayList<TAd> getTAdByIdVideo(String gid) {
        if( NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null ) {
            TAdById _TAdById = _TAdConfig.getAdConfig().getVideo();
            if( _TAdById == null ) return null;
            ArrayList<TAd> defaultTads = _TAdById.getTads();
            if( TUtil.isEmpty( gid ) ) return (ArrayList<TAd>) TUtil.deepClone( defaultTads );
            ArrayList<TAdById> videoPlayerGids = _TAdById.getVideoPlayerGids();
            // The null test is part of the loop condition, so a missing videoPlayerGids list goes
            // straight to returning the default tads.
            for( int i = 0; videoPlayerGids != null && i < videoPlayerGids.size(); i++ ) {
                TAdById _TAdByIdInner = videoPlayerGids.get(i);
                if( _TAdByIdInner != null && gid.equals( _TAdByIdInner.getId() ) ) {
                    ArrayList<TAd> tads = (ArrayList<TAd>) TUtil.deepClone( _TAdByIdInner.getTads() );
                    fillupMissingInfo( tads, defaultTads );
                    return tads;
                }
            }
            return defaultTads;
        }

        return null;
    }

    /**
     * Section lookup for VIDEO_CHANNEL pages, with the same main-list guard.
     */
    private ArrayList<TAd> getTAdByIdVideoChannel(int adFloor) {
        if( NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null
                && _TAdConfig.getAdConfig().getVideoChannel() != null && _TAdConfig.getAdConfig().getVideoChannel().getTads() != null ) {
            TAdById _TAdById = _TAdConfig.getAdConfig().getVideoChannel();
            if( _TAdById == null ) return null;

            if( adFloor == 0 ) return (ArrayList<TAd>) TUtil.deepClone( _TAdById.getTads() );
            else if( adFloor == 1 ) return (ArrayList<TAd>)TUtil.deepClone( _TAdById.getChildAds() );
        }
        return null;
    }

    /**
     * Used by getTAds for POST_LIST_GUEST pages. That branch does not fill from the default ads.
     */
    private ArrayList<TAd> getTAdByIdViewthreadGuest() {
        if( NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null ) {
            TAdById _TAdById = _TAdConfig.getAdConfig().getViewthreadGuest();
            if( _TAdById != null ) return (ArrayList<TAd>) TUtil.deepClone( _TAdById.getTads() );
        }
        return null;
    }

    /**
     * Matches ids exactly and case-sensitively, unlike the case-insensitive lookups. A null
     * _TAdConfig or ad config gives false.
     */
    private boolean isFidExist(String fid) {
        if( TUtil.isEmpty( fid ) || _TAdConfig == null || _TAdConfig.getAdConfig() == null ) return false;

        ArrayList<TAdById> fids = _TAdConfig.getAdConfig().getFids();
        if( fids != null ) {
            for( int i = 0; i < fids.size(); i++ ) {
                if( fid.equals( fids.get(i).getId() ) ) return true;
            }
        }
        return false;
    }

    /**
     * Same exact, case-sensitive scan as isFidExist, over the gids list. POST_LIST callers use it
     * to decide whether a gid+"_postlist" entry exists before looking it up.
     */
    private boolean isGidExist(String gid) {
        if( TUtil.isEmpty( gid ) || _TAdConfig == null || _TAdConfig.getAdConfig() == null ) return false;

        ArrayList<TAdById> gids = _TAdConfig.getAdConfig().getGids();
        if( gids != null ) {
            for( int i = 0; i < gids.size(); i++ ) {
                if( gid.equals( gids.get(i).getId() ) ) return true;
            }
        }
        return false;
    }

    /**
     * A fid list wins whenever it is non-null, even if empty, and the incoming tads argument is
     * discarded. Example: fid list [A] and gid list [A2, B], where A and A2 share a source, return
     * [A] with A's unset fields taken from A2 and then from the defaults. Without a fid list, the
     * gid list, possibly null, is returned after filling from the defaults.
     */
    private ArrayList<TAd> makeAdListFromGidFidList(ArrayList<TAd> tads, ArrayList<TAd> gids_tads, ArrayList<TAd> fids_tads) {
        if( fids_tads != null ) {
            fillupMissingInfo( fids_tads, gids_tads );
            // Runs after the gid fill. Only still-unset fields are filled, so values taken from
            // the gid list are not overwritten by the defaults.
            fillupMissingInfo( fids_tads, getTAdByIdDefault() );
            tads = fids_tads;
        } else {
            fillupMissingInfo( gids_tads, getTAdByIdDefault() );
            tads = gids_tads;
        }
        return tads;
    }

    /**
     * 依據 adSource 抓取相關廣告
     *
     * @param adsource 廣告來源
     * @param ads 完整廣告 list
     * @return 來源相符的廣告 list, 沒有則為 null
     */
    public ArrayList<TAd> findTAdByAdSource(String adsource, ArrayList<TAd> ads) {
        // Null or empty inputs give null before any scan.
        if( TUtil.isEmpty( adsource ) || ads == null || ( ads != null && ads.size() == 0 ) ) return null;
        ArrayList<TAd> tads = new ArrayList<>();
        for( TAd ad : ads ) {
            if( ad == null ) continue;
            // Compares sources exactly and case-sensitively. Null ads and ads with an empty source
            // are skipped.
            if( !TUtil.isEmpty( ad.getSource() ) && adsource.equals( ad.getSource() ) ) tads.add( ad );
        }
        // No match returns null, not an empty list. fillupMissingInfo tests for that null before
        // copying fields.
        if( tads.size() > 0 ) return tads;
        else return null;
    }


    /**
     * Returns the rewarded-video section object itself, without deepClone. Only the null tests
     * gate it; IS_AD_ENABLED is not checked.
     */
    @Nullable
    public TAdById getRewardedVideoConfig()
    {
        if( _TAdConfig != null && _TAdConfig.getAdConfig() != null )
        {
            return _TAdConfig.getAdConfig().getRewardVideo();
        }

        return null;
    }

    /**
     * Root-level default ads. Most page branches of getTAds, the fid/gid combination and chosen
     * specifics fill from this list. A null result, from disabled ads or missing defaults, makes
     * those fills return without change.
     */
    public ArrayList<TAd> getTAdByIdDefault() {
        if( NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null
                && _TAdConfig.getAdConfig().getDefaults() != null && _TAdConfig.getAdConfig().getDefaults().getTads() != null)
            return (ArrayList<TAd>) TUtil.deepClone( _TAdConfig.getAdConfig().getDefaults().getTads() );
        return null;
    }

    /**
     * Dispatches on the page class to one placement lookup, then filters by slot using the
     * "_postlist" suffix of each ad's source. param and its page class must be non-null; grabTAds
     * checks both before calling.
     */
    public ArrayList<TAd> getTAds(TAdParam param) {
        // Starts as an empty list so an unmatched page class yields an empty, non-null result.
        // Every matched branch replaces it.
        ArrayList<TAd> tads = new ArrayList<>();
        ArrayList<TAd> gids_tads;
        ArrayList<TAd> fids_tads = null;

        if( "THREAD_LIST".equals( param.getPageClassName() ) ) {
            gids_tads = getTAdByIdGid( param.getGid(), param.getAdSlot() );
            fids_tads = getTAdByIdFid( param.getFid(), param.getAdSlot() );
            tads = makeAdListFromGidFidList( tads, gids_tads, fids_tads );
            // 清除 _postlist
            if( tads != null ) {
                // Iterates backward so removing an element does not shift the indexes still to be
                // visited. THREAD_LIST drops postlist-sourced ads whatever the slot.
                for( int i = tads.size() - 1; i >= 0; i-- ) {
                    if( TUtil.Null2Str( tads.get(i).getSource() ).endsWith( "_postlist" ) ) tads.remove( tads.get(i) );
                }
            }
        } else if( "POST_LIST".equals( param.getPageClassName() ) ) {
            String gid = TUtil.Null2Str( param.getGid() );
            // Example: gid "12" with a gids entry "12_postlist" looks up that entry; otherwise
            // "12" itself is used. isGidExist compares case-sensitively, while the lookup that
            // follows ignores case.
            gids_tads = getTAdByIdGid( isGidExist( gid + "_postlist" ) ?
                    gid + "_postlist" : gid, param.getAdSlot() );
            String fid = TUtil.Null2Str( param.getFid() );
            // The fid side follows the same "_postlist" preference, checked with isFidExist.
            fids_tads = getTAdByIdFid( isFidExist( fid + "_postlist" ) ?
                    fid + "_postlist" : fid, param.getAdSlot() );
            tads = makeAdListFromGidFidList( tads, gids_tads, fids_tads );
        } else if( "POST_LIST_GUEST".equals( param.getPageClassName() ) ) {
            tads = getTAdByIdViewthreadGuest();
        } else if( "HOME_FOCUS".equals( param.getPageClassName() ) ) {
            // This branch and the ones below fetch a single section and fill its missing fields
            // from the defaults. None of them replaces an absent section with the default list.
            tads = getTAdByIdHome( param.getAdSlot() );// 跟大家說, 首都加 default
            fillupMissingInfo(tads, getTAdByIdDefault() );
        } else if( "HOME_PERSONALIZE".equals( param.getPageClassName() ) ) {
            tads = getTAdByIdPersonal( param.getAdSlot() );// 跟大家說, 首都加 default
            fillupMissingInfo( tads, getTAdByIdDefault() );
        } else if( "RANK_TOPIC".equals( param.getPageClassName() ) ) {
            tads = getTAdByIdRanking( param.getAdSlot() );// 跟大家說, 首都加 default
            fillupMissingInfo( tads, getTAdByIdDefault() );
        } else if( NWAdManager.checkPagePlaceUsingMy( param.getPageClassName() ) ) {
            tads = getTAdByIdMy( param.getAdSlot() );// 跟大家說, 首都加 default
            fillupMissingInfo( tads, getTAdByIdDefault() );
        } else if( "VIDEO_CHANNEL".equals( param.getPageClassName() )
        || "VIDEO_CHANNEL".equals( param.getPageClassName() ) ) {
            tads = getTAdByIdVideoChannel( param.getAdSlot() );// 跟大家說, 首都加 default
            fillupMissingInfo( tads, getTAdByIdDefault() );
        } else if( "NEWS".equals( param.getPageClassName() ) ) {
            tads = getTAdByIdNews( param.getAdSlot() );// 跟大家說, 首都加 default
            fillupMissingInfo( tads, getTAdByIdDefault() );
        } else if( "HOME_THEMATIC".equals( param.getPageClassName() ) ) {
            tads = getTAdByIdThematic( param.getAdSlot() );// 跟大家說, 首都加 default
            fillupMissingInfo( tads, getTAdByIdDefault() );
        } else if( "BROWSER".equals( param.getPageClassName() ) ) {
            tads = getTAdByIdBrowser( param.getAdSlot() );
            fillupMissingInfo( tads, getTAdByIdDefault() );
        } else if( "IMAGE_VIEWER".equals( param.getPageClassName() ) ) {
            tads = getTAdByIdImageViewer( param.getAdSlot() );
            fillupMissingInfo( tads, getTAdByIdDefault() );
        } else if( "INFO_BAR".equals( param.getPageClassName() ) ) {
            tads = getTAdByIdInfoBar( param.getAdSlot() );
            fillupMissingInfo( tads, getTAdByIdDefault() );
        } else if( "EXTENDED_READING".equals( param.getPageClassName() ) ) {
            tads = getTAdByIdExtendedReading( param.getAdSlot() );
            fillupMissingInfo( tads, getTAdByIdDefault() );
        } else if( "EXIT_SPLASH".equals( param.getPageClassName() ) ) {
            tads = getTAdByIdExitSplash( param.getAdSlot() );
            fillupMissingInfo( tads, getTAdByIdDefault() );
        }
        // Null and empty results return before slot filtering.
        if( tads == null || ( tads != null && tads.size() == 0 ) ) return tads;
        // The regular slot keeps every ad returned. For any other slot, POST_LIST keeps only
        // "_postlist" sources and other pages remove them. Example: a POST_LIST child slot with
        // sources [x, y_postlist] leaves only y_postlist.
        if( param.getAdSlot() == TAdParam.SLOT_REGULAR ) {
            return tads;
        } else {
            if( "POST_LIST".equals( param.getPageClassName() ) ) {
                for( int i = tads.size() - 1; i >= 0; i-- ) {
                    if( !TUtil.Null2Str( tads.get(i).getSource() ).endsWith( "_postlist" ) ) tads.remove( tads.get(i) );
                }
            } else {
                for( int i = tads.size() - 1; i >= 0; i-- ) {
                    if( TUtil.Null2Str( tads.get(i).getSource() ).endsWith( "_postlist" ) ) tads.remove( tads.get(i) );
                }
            }
        }
        return tads;
    }

    /**
     * Returns the root rules without deepClone, unlike the section rule getters. grabTAds passes
     * it only as the second argument to the TRules overload.
     */
    public TRules getTRulesDefault() {
        if( NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null // 根目錄
                && _TAdConfig.getAdConfig().getDefaults() != null && _TAdConfig.getAdConfig().getDefaults().getRules() != null )
            return _TAdConfig.getAdConfig().getDefaults().getRules();
        return null;
    }

    /**
     * For POST_LIST pages, switches to fid+"_postlist" when isFidExist finds it, then returns the
     * rules of the first entry matching ignoring case. A matched entry without rules gives null.
     * "POST_LIST" contains no regex metacharacters, so matches acts as a whole-string equality
     * test here.
     */
    public TRules getTRulesFid(TAdParam param) {
        String fid = param.getFid();
        if( NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null && TUtil.Null2Str( fid ).length() > 0 ) {
            TAdById _TAdById;
            if( param.getPageClassName().matches( "POST_LIST" ) && isFidExist( fid + "_postlist" ) ) {
                fid = fid + "_postlist";
            }
            ArrayList<TAdById> fids = _TAdConfig.getAdConfig().getFids();
            if( fids != null ) {
                for( int i = 0; i < fids.size(); i++ ) {
                    _TAdById = fids.get(i);
                    if( _TAdById != null && fid.equalsIgnoreCase( TUtil.Null2Str( _TAdById.getId() ) ) ) {
                        if( _TAdById.getRules() != null ) return (TRules) TUtil.deepClone( _TAdById.getRules() );
                        else return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Mirror of getTRulesFid over the gids list. Unlike getTAdByIdGid there is no default
     * fallback, so an unmatched gid gives null.
     */
    public TRules getTRulesGid(TAdParam param) {
        String gid = param.getGid();
        if( NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null && TUtil.Null2Str( gid ).length() > 0 ) {
            TAdById _TAdById;
            if( param.getPageClassName().matches( "POST_LIST" ) && isGidExist( gid + "_postlist" ) ) {
                gid = gid + "_postlist";
            }
            ArrayList<TAdById> gids = _TAdConfig.getAdConfig().getGids();
            if( gids != null ) {
                for( int i = 0; i < gids.size(); i++ ) {
                    _TAdById = gids.get(i);
                    if( _TAdById != null && gid.equalsIgnoreCase( TUtil.Null2Str( _TAdById.getId() ) ) ) {
                        if( _TAdById.getRules() != null ) return (TRules) TUtil.deepClone( _TAdById.getRules() );
                        else return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Section rule getters like this one return the section's rules through deepClone. They return
     * null when ads are disabled or the section or its rules are missing.
     */
    public TRules getTRulesHome() {
        if( NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null
                && _TAdConfig.getAdConfig().getHomes() != null && _TAdConfig.getAdConfig().getHomes().getRules() != null ) {
            return (TRules) TUtil.deepClone( _TAdConfig.getAdConfig().getHomes().getRules() );
        }
        return null;
    }

    /**
     * Rules for pages accepted by NWAdManager.checkPagePlaceUsingMy, read from the same section as
     * getTAdByIdMy.
     */
    public TRules getTRulesMy() {
        if( NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null
                && _TAdConfig.getAdConfig().getMy() != null && _TAdConfig.getAdConfig().getMy().getRules() != null ) {
            return (TRules) TUtil.deepClone( _TAdConfig.getAdConfig().getMy().getRules() );
        }
        return null;
    }

    /**
     * Rules for NEWS pages, gated the same way as the other section rule getters.
     */
    public TRules getTRulesNews() {
        if( NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null
                && _TAdConfig.getAdConfig().getNews() != null && _TAdConfig.getAdConfig().getNews().getRules() != null ) {
            return (TRules) TUtil.deepClone( _TAdConfig.getAdConfig().getNews().getRules() );
        }
        return null;
    }

    /**
     * Rules for HOME_PERSONALIZE pages, gated the same way as the other section rule getters.
     */
    public TRules getTRulesPersonal() {
        if( NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null
                && _TAdConfig.getAdConfig().getPersonal() != null && _TAdConfig.getAdConfig().getPersonal().getRules() != null ) {
            return (TRules) TUtil.deepClone( _TAdConfig.getAdConfig().getPersonal().getRules() );
        }
        return null;
    }

    /**
     * Rules for RANK_TOPIC pages, gated the same way as the other section rule getters.
     */
    public TRules getTRulesRanking() {
        if( NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null
                && _TAdConfig.getAdConfig().getRanking() != null && _TAdConfig.getAdConfig().getRanking().getRules() != null ) {
            return (TRules) TUtil.deepClone( _TAdConfig.getAdConfig().getRanking().getRules() );
        }
        return null;
    }

    /**
     * Rules for HOME_THEMATIC pages, gated the same way as the other section rule getters.
     */
    public TRules getTRulesThematic() {
        if( NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null
                && _TAdConfig.getAdConfig().getThematic() != null && _TAdConfig.getAdConfig().getThematic().getRules() != null ) {
            return (TRules) TUtil.deepClone( _TAdConfig.getAdConfig().getThematic().getRules() );
        }
        return null;
    }

    /**
     * Rules for VIDEO_CHANNEL pages, gated the same way as the other section rule getters.
     */
    public TRules getTRulesVideoChannel() {
        if( NWAdManager.IS_AD_ENABLED && _TAdConfig != null && _TAdConfig.getAdConfig() != null
                && _TAdConfig.getAdConfig().getVideoChannel() != null && _TAdConfig.getAdConfig().getVideoChannel().getRules() != null ) {
            return (TRules) TUtil.deepClone( _TAdConfig.getAdConfig().getVideoChannel().getRules() );
        }
        return null;
    }

    /**
     * The param is checked only for a non-null page class. Its value and its slot do not affect
     * this placement.
     */
    public ArrayList<TAd> grabAfterVideoAds(TAdParam param) {
        if( param != null && param.getPageClassName() != null) return getTAdByIdAfterVideo();
        else return null;
    }

    public ArrayList<TAd> grabAppOpenAds(TAdParam param) {
        if( param != null && param.getPageClassName() != null) return getTAdByIdAppOpen();
        else return null;
    }

    /**
     * Unlike getTAds, this path applies no default-ad fill and no "_postlist" filtering to the
     * browser list.
     */
    public ArrayList<TAd> grabBrowserAds(TAdParam param) {
        if( param != null && param.getPageClassName() != null) {
            return getTAdByIdBrowser( param.getAdSlot() );
        }
        else return null;
    }

    /**
     * Returns the segment ids of the first fid segment whose id equals fid exactly, without
     * deepClone and without the IS_AD_ENABLED gate. Null when fid is empty, the segment data is
     * missing or nothing matches.
     */
    public ArrayList<String> grabDfpSegmentIdsByFid(String fid) {
        if( TUtil.isEmpty( fid ) == false && _TAdConfig != null && _TAdConfig.getAdConfig() != null
                && _TAdConfig.getAdConfig().getDfpSegmentIds() != null && _TAdConfig.getAdConfig().getDfpSegmentIds().getFidSegments() != null ) {
            for( TDfpSegment dfpSegemnt : _TAdConfig.getAdConfig().getDfpSegmentIds().getFidSegments() ) {
                if( dfpSegemnt != null && fid.equals( dfpSegemnt.getId() ) ) return dfpSegemnt.getSegmentIds();
            }
        }
        return null;
    }

    /**
     * Mirror of grabDfpSegmentIdsByFid over the gid segments.
     */
    public ArrayList<String> grabDfpSegmentIdsByGid(String gid) {
        if( TUtil.isEmpty( gid ) == false && _TAdConfig != null && _TAdConfig.getAdConfig() != null
                && _TAdConfig.getAdConfig().getDfpSegmentIds() != null && _TAdConfig.getAdConfig().getDfpSegmentIds().getGidSegments() != null ) {
            for( TDfpSegment dfpSegemnt : _TAdConfig.getAdConfig().getDfpSegmentIds().getGidSegments() ) {
                if( dfpSegemnt != null && gid.equals( dfpSegemnt.getId() ) ) return dfpSegemnt.getSegmentIds();
            }
        }
        return null;
    }

    /**
     * Only the presence of a page class is checked; the slot and gid are ignored.
     */
    public ArrayList<TAd> grabRewardedVideoAds(TAdParam adParam) {
        if (adParam == null || adParam.getPageClassName() == null) {
            return null;
        }

        return getTAdByIdRewardedVideo();
    }

    /**
     * Search ads are the same for every page class once one is present.
     */
    public ArrayList<TAd> grabSearchAds(TAdParam param) {
        if(param != null && param.getPageClassName() != null) return getTAdByIdSearchAd();
        return null;
    }

    public ArrayList<TAd> grabSplashAds(TAdParam param) {
        if( param != null && param.getPageClassName() != null) {
            // Slot 7 prefers the exit splash list when it is non-empty. Otherwise, and for every
            // other slot, the regular splash lookup by gid runs. This path reads _TAdConfig
            // without the IS_AD_ENABLED gate.
            if( param.getAdSlot() == TAdParam.SLOT_EXIT_SPLASH && _TAdConfig != null && _TAdConfig.getAdConfig() != null ) {
                TAdById _TAdById = _TAdConfig.getAdConfig().getExitSplash();
                if( _TAdById != null && _TAdById.getTads() != null && _TAdById.getTads().size() > 0 ) {
                    return (ArrayList<TAd>) TUtil.deepClone( _TAdById.getTads() );
                }
            }
            // With the exit splash list empty or absent, the exit-splash slot also reaches this
            // gid lookup, which returns null for an empty gid.
            return getTAdByIdSplash( param.getGid() );
        } else return null;
    }

    /**
     * Builds the slot-filtered list with getTAds, picks the page's rules, and, when those rules
     * hold specifics, may replace the list with the ads of one specific chosen by position.
     */
    public ArrayList<TAd> grabTAds(TAdParam param) {
        if( param != null && param.getPageClassName() != null) {
            ArrayList<TAd> tads = getTAds( param );

            TRules rules;
            // Fetched for every page class, though it is only used as the fill source in the rules
            // branches.
            TRules defaultTRule = getTRulesDefault();
            if( "HOME_FOCUS".equals( param.getPageClassName() ) ) {
                rules = getTRulesHome();
                fillupMissingInfo( rules, defaultTRule );
            } else if( "HOME_PERSONALIZE".equals( param.getPageClassName() ) ) {
                rules = getTRulesPersonal();
                fillupMissingInfo( rules, defaultTRule );
            } else if( "VIDEO_CHANNEL".equals( param.getPageClassName() )
            || "VIDEO_CHANNEL".equals( param.getPageClassName() ) ) {
                rules = getTRulesVideoChannel();
                fillupMissingInfo( rules, defaultTRule );
            } else if( "NEWS".equals( param.getPageClassName() ) ) {
                rules = getTRulesNews();
                fillupMissingInfo( rules, defaultTRule );
            } else if( "HOME_THEMATIC".equals( param.getPageClassName() ) ) {
                rules = getTRulesThematic();
                fillupMissingInfo( rules, defaultTRule );
            } else if( "THREAD_LIST".equals( param.getPageClassName() )
                    || "POST_LIST".equals( param.getPageClassName() ) ) {
                // Fid rules take precedence over gid rules, the same order
                // makeAdListFromGidFidList uses for ads.
                TRules frule = getTRulesFid( param );
                TRules grule = getTRulesGid( param );
                if( frule != null ) {
                    rules = frule;
                    fillupMissingInfo( rules, grule );
                    fillupMissingInfo( rules, defaultTRule );
                } else {
                    rules = grule;
                    fillupMissingInfo( rules, defaultTRule );
                }
            } else if( "RANK_TOPIC".equals( param.getPageClassName() ) ) {
                rules = getTRulesRanking();
                fillupMissingInfo( rules, defaultTRule );
            } else if( NWAdManager.checkPagePlaceUsingMy( param.getPageClassName() ) ) {
                rules = getTRulesMy();
                fillupMissingInfo( rules, defaultTRule );
            } else rules = null;
            // Rules without specifics also leave the getTAds list as the result.
            if( rules != null && rules.getSpecifics() != null && rules.getSpecifics().size() != 0 ) {
                int maxspecic_p = -1;
                ArrayList<TSpecific> tAdSpecifics = new ArrayList<>();

                // A specific matches by layer when the position is an exact multiple of the page's
                // ad interval and the quotient equals one of its comma-separated indexes. Failing
                // that, it matches by floor when one of its floors equals the position. Example:
                // interval 5, position 10 and indexes "1,2" match on 2, and floors "10" would also
                // match.
                for( TSpecific specific : rules.getSpecifics() ) {
                    if( specific == null ) continue;
                    if( TUtil.isNotEmpty( specific.getIndexes() ) ) {
                        String[] inputLayers = specific.getIndexes().split( "," );
                        for( String layer : inputLayers ) {
                            // parseInt gets -1 as the fallback argument, and entries that yield -1
                            // are skipped.
                            int _layer = NumberUtil.parseInt( layer, -1 );
                            if( _layer == -1 ) continue;
                            // The zero test on the interval comes first, so the modulo and
                            // division that follow never divide by zero.
                            if( getAdInterval(param) != 0 && param.getPosition() % getAdInterval(param) == 0 && ( (int) ( (float) param.getPosition() / (float)getAdInterval(param) ) == _layer ) )
                                tAdSpecifics.add( specific );
                        }
                    }
                    // Skips the floor check once a layer match has added this specific, so the
                    // floor check does not add it again.
                    if( tAdSpecifics.contains(specific) ) continue;
                    if( specific != null && TUtil.isNotEmpty( specific.getFloors() ) ) {
                        String[] inputFloors = specific.getFloors().split( "," );
                        for( String inputFloor : inputFloors ) {
                            int floor = NumberUtil.parseInt( inputFloor, -1 );
                            if( floor == -1 ) continue;
                            if( floor == param.getPosition() ) {
                                tAdSpecifics.add( specific );
                            }
                        }
                    }
                }

                // No matching specific leaves the getTAds list as the result.
                if( tAdSpecifics.size() == 0 ) return tads;
                TSpecific inputSpecific = null;
                // Picks the highest parsed priority; ties keep the earlier specific because the
                // comparison is strict. Since maxspecic_p starts at -1, a specific whose priority
                // parses to -1 or lower is never chosen, and if none is chosen the getTAds list is
                // returned.
                for( int i = 0; i < tAdSpecifics.size(); i++ ) {
                    int spic_priority = NumberUtil.parseInt( tAdSpecifics.get(i).getPriority() );
                    if( spic_priority > maxspecic_p ) {
                        maxspecic_p = spic_priority;
                        inputSpecific = tAdSpecifics.get(i);
                    }
                }
                if( inputSpecific == null ) return tads;

                ArrayList<TAd> finalTAd = null;
                // The regular slot takes the specific's tads and the child slot its child ads. Any
                // other slot, or a missing list, leaves finalTAd null, so the method returns null
                // rather than the getTAds list.
                if( param.getAdSlot() == TAdParam.SLOT_REGULAR ) {
                    finalTAd = inputSpecific.getTads();
                } else if( param.getAdSlot() == TAdParam.SLOT_CHILD ) {
                    finalTAd = inputSpecific.getChildAds();
                }

                if( finalTAd != null ) {
                    // Fills the specific's own list in place and may drop its sourceless ads. The
                    // list is returned without a separate deepClone here.
                    fillupMissingInfo( finalTAd, getTAdByIdDefault() );
                    return finalTAd;
                } else return null;
            } else return tads;
        } else return null;
    }

    public ArrayList<TAd> grabVideoAds(TAdParam param) {
        // The gid alone selects the video list; the page class only has to be present.
        if(param != null && param.getPageClassName() != null) return getTAdByIdVideo( param.getGid() );
        return null;
    }

    /**
     * 將 ArrayList<TAd> 資訊做拼湊
     * 一般使用的情況, 概念上為 buf_ads 裡面的廣告會先被抓取, 然後 buf_ads 會從 full_ads 抓去多陷入資訊
     * @param buf_ads 被填補的廣告 list
     * @param full_ads 提供比較完整的資訊源
     */
    public void fillupMissingInfo(ArrayList<TAd> buf_ads, ArrayList<TAd> full_ads) {
        // Returns without change when either list is null or empty. In that case sourceless ads in
        // buf_ads are kept.
        if( buf_ads == null || ( buf_ads != null && buf_ads.size() == 0 )
                || full_ads == null || ( full_ads != null && full_ads.size() == 0 ) ) return;

        // Walks backward because ads lacking a source are removed from buf_ads during the loop.
        for( int i = buf_ads.size() - 1; i >= 0; i-- ) {
            TAd buf_ad = buf_ads.get(i);
            if( buf_ad != null && !TUtil.isEmpty( buf_ad.getSource() ) ) {
                ArrayList<TAd> full_finds = findTAdByAdSource( buf_ad.getSource(), full_ads );
                if( full_finds != null ) {
                    // Every full ad with the same source is visited, but a field is copied only
                    // while still null (key: while empty), so the first match holding a value
                    // wins. Example: a buf ad with null fb and matches [fb null, fb X] ends with
                    // X.
                    for( TAd full_find : full_finds ) {
                        if( buf_ad.getFb() == null ) buf_ad.setFb( full_find.getFb() );
                        if( buf_ad.getFallbackTo() == null ) buf_ad.setFallbackTo( full_find.getFallbackTo() );
                        if( TUtil.isEmpty( buf_ad.getKey() ) ) buf_ad.setKey( full_find.getKey() );
                        if( buf_ad.getPercentage() == null ) buf_ad.setPercentage( full_find.getPercentage() );
                    }
                }
            } else buf_ads.remove( buf_ad );
        }
    }


}
