/*
 * Builds the pages of a tabbed pager. It works from a page type chosen at construction and a list
 * of tab titles, reports how many pages exist and returns the fragment for each position. For the
 * subject-based types, getItem reads the title at the requested position and passes it to a
 * per-type lookup method. That method compares the title, ignoring case, with nineteen subject
 * names, creates the matching fragment on first request and returns the same stored instance
 * afterwards. The search and student-contribution types ignore the titles and use constant page
 * counts. Exceptions inside the lookups are caught and printed, and the page then comes back as
 * null.
 */
package online.lanmevel.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import online.lanmevel.contribution.MyContributdVideosListFragment;
import online.lanmevel.fragments.AllSubjectVideosListFragment;
import online.lanmevel.fragments.BookmarkedDPSListFragment;
import online.lanmevel.fragments.DPSListFragmentV2;
import online.lanmevel.fragments.DownloadListFragmentV2;
import online.lanmevel.fragments.MyDownloadedVideosListFragment;
import online.lanmevel.fragments.RecentVideosFragment;
import online.lanmevel.fragments.TopicListFragmentV2;
import online.lanmevel.fragments.VideoListFragmentV2;

/**
 * One adapter serves one page type. Its fragment fields act as a cache that lives as long as the
 * adapter object, so a second request for the same page gets the instance built by the first. With
 * pageType left as the constructor set it, only the field group for that type is ever filled; the
 * other groups stay null.
 */
public class SelectTopicAdapter extends FragmentPagerAdapter {

    // Recent Videos
    RecentVideosFragment recentVideosAnatomy, recentVideosPhysiology, recentVideosBiochemistry,
            recentVideosPathology, recentVideosPharmacology, recentVideosMicrobiology,
            recentVideosPsm, recentVideosEnt, recentVideosOphthalmology, recentVideosForensicMedicine,
            recentVideosOrthopaedics, recentVideosMedicine, recentVideosPediatrics,
            recentVideosPsychiatry, recentVideosDermatology, recentVideosSurgery,
            recentVideosAnesthesia, recentVideosObstetricsGynecology, recentVideosRadiology;

    // Topics
    TopicListFragmentV2 topicsAnatomy, topicsPhysiology, topicsBiochemistry, topicsPathology,
            topicsPharmacology, topicsMicrobiology, topicsPsm, topicsEnt, topicsOphthalmology,
            topicsForensicMedicine, topicsOrthopaedics, topicsMedicine, topicsPediatrics,
            topicsPsychiatry, topicsDermatology, topicsSurgery, topicsAnesthesia,
            topicsObstetricsGynecology, topicsRadiology;

    // Downloads
    DownloadListFragmentV2 downloadsAnatomy, downloadsPhysiology, downloadsBiochemistry,
            downloadsPathology, downloadsPharmacology, downloadsMicrobiology, downloadsPsm,
            downloadsEnt, downloadsOphthalmology, downloadsForensicMedicine, downloadsOrthopaedics,
            downloadsMedicine, downloadsPediatrics, downloadsPsychiatry, downloadsDermatology,
            downloadsSurgery, downloadsAnesthesia, downloadsObstetricsGynecology, downloadsRadiology;

    // DPS
    DPSListFragmentV2 dpsAnatomy, dpsPhysiology, dpsBiochemistry, dpsPathology, dpsPharmacology,
            dpsMicrobiology, dpsPsm, dpsEnt, dpsOphthalmology, dpsForensicMedicine, dpsOrthopaedics,
            dpsMedicine, dpsPediatrics, dpsPsychiatry, dpsDermatology, dpsSurgery, dpsAnesthesia,
            dpsObstetricsGynecology, dpsRadiology;

    // Search Videos
    VideoListFragmentV2 searchVideos;

    // Search Downloads
    DownloadListFragmentV2 searchDownloads;

    // Search DPS
    DPSListFragmentV2 searchDps;

    // Bookmarked DPS
    BookmarkedDPSListFragment bookmarkedDpsAnatomy, bookmarkedDpsPhysiology, bookmarkedDpsBiochemistry,
            bookmarkedDpsPathology, bookmarkedDpsPharmacology, bookmarkedDpsMicrobiology, bookmarkedDpsPsm,
            bookmarkedDpsEnt, bookmarkedDpsOphthalmology, bookmarkedDpsForensicMedicine, bookmarkedDpsOrthopaedics,
            bookmarkedDpsMedicine, bookmarkedDpsPediatrics, bookmarkedDpsPsychiatry, bookmarkedDpsDermatology,
            bookmarkedDpsSurgery, bookmarkedDpsAnesthesia, bookmarkedDpsObstetricsGynecology, bookmarkedDpsRadiology;

    // Student Contribution
    private MyContributdVideosListFragment approvedVideosFragment, pendingVideosFragment;

    /**
     * The type values 1 to 7 here, plus 8 and 9 declared further down, are all distinct, so each
     * selects exactly one branch in getItem. None of them equals 0, the default of pageType.
     */
    public static final int TYPE_TOPIC = 1;
    /**
     * Selects getDownloadFragment, which keeps one DownloadListFragmentV2 per subject title.
     */
    public static final int TYPE_DOWNLOAD = 2;
    /**
     * Selects getDPSFragment, which keeps one DPSListFragmentV2 per subject title.
     */
    public static final int TYPE_DPS = 3;
    /**
     * Sets the page count to 3 regardless of pageTitles. The three positions hold a video list, a
     * DPS list and a download list, in that order.
     */
    public static final int TYPE_SEARCH = 4;
    /**
     * Selects getMyDownloadedVideosFragment, which keeps one MyDownloadedVideosListFragment per
     * subject title.
     */
    public static final int TYPE_MY_DOWNLOADED_VIDEOS = 5;
    /**
     * Selects getBookmarkDPSFragment, which keeps one BookmarkedDPSListFragment per subject title.
     */
    public static final int TYPE_BOOKMARKED_DPS = 6;
    /**
     * Sets the page count to 2 regardless of pageTitles. Both pages are
     * MyContributdVideosListFragment instances, kept apart only by being stored in two different
     * fields.
     */
    public static final int TYPE_STUDENT_CONTRIBUTED_VIDEOS = 7;

    // All Subject Videos
    AllSubjectVideosListFragment allSubjectVideosAnatomy, allSubjectVideosPhysiology, allSubjectVideosBiochemistry,
            allSubjectVideosPathology, allSubjectVideosPharmacology, allSubjectVideosMicrobiology, allSubjectVideosPsm,
            allSubjectVideosEnt, allSubjectVideosOphthalmology, allSubjectVideosForensicMedicine, allSubjectVideosOrthopaedics,
            allSubjectVideosMedicine, allSubjectVideosPediatrics, allSubjectVideosPsychiatry, allSubjectVideosDermatology,
            allSubjectVideosSurgery, allSubjectVideosAnesthesia, allSubjectVideosObstetricsGynecology, allSubjectVideosRadiology;

    /**
     * Selects getAllSubjectVideosListFragment. It is declared apart from the other type constants,
     * but getCount and getItem compare it in the same way.
     */
    public static final int ALL_SUBJECT_VIDEOS = 8;

    // Downloaded Videos
    private MyDownloadedVideosListFragment myDownloadedVideosListHumanAnatomyFragment,
            myDownloadedVideosListHumanPhysiologyFragment,
            myDownloadedVideosListMedicalBiochemistryFragment,
            myDownloadedVideosListPathologyFragment,
            myDownloadedVideosListPharmacologyFragment,
            myDownloadedVideosListMicrobiologyFragment,
            myDownloadedVideosListPSMFragment,
            myDownloadedVideosListENTFragment,
            myDownloadedVideosListOphthalmologyFragment,
            myDownloadedVideosListForensicMedicineFragment,
            myDownloadedVideosListOrthopaedicsFragment,
            myDownloadedVideosListMedicineFragment,
            myDownloadedVideosListPediatricsFragment,
            myDownloadedVideosListPsychiatryFragment,
            myDownloadedVideosListDermatologyFragment,
            myDownloadedVideosListSurgeryFragment,
            myDownloadedVideosListAnesthesiaFragment,
            myDownloadedVideosListObstetricsGynecologyFragment,
            myDownloadedVideosListRadiologyFragment;

    /**
     * Selects getRecentVideosListFragment, so this type shows RecentVideosFragment pages.
     * VideoListFragmentV2 appears only as the first search page.
     */
    public static final int TYPE_VIDEOS = 9;

    /**
     * Set once by the constructor. If it stays at 0, no branch in getItem matches and every page
     * is null, while getCount still reports pageTitles.size().
     */
    int pageType = 0;

    /**
     * Tab titles in display order. The constructor replaces this empty list with the caller's list
     * reference, not a copy, so later changes the caller makes to that list are seen on the next
     * getCount call.
     */
    ArrayList<String> pageTitles = new ArrayList<>();

    /**
     * Hands the fragment manager to FragmentPagerAdapter and stores the two values that getCount
     * and getItem read on every call. A null title list is accepted here. For the subject types,
     * getCount then catches the resulting exception and reports 0 pages, while the search and
     * contribution types still report 3 and 2.
     */
    public SelectTopicAdapter(FragmentManager fm, int pageType, ArrayList<String> pageTitles) {
        super(fm);
        this.pageType = pageType;
        this.pageTitles = pageTitles;
    }

    /**
     * The two types with constant counts are tested first, so they never touch pageTitles. For
     * example, TYPE_SEARCH reports 3 even with an empty or null list. Every other value, including
     * an unknown type, reports the size of the title list.
     */
    @Override
    public int getCount() {
        // The only call here that can throw is pageTitles.size() on a null list. That
        // NullPointerException is caught, printed, and the method falls through to return 0.
        try {
            // This count of 2 matches the two positions, 0 and 1, that getItem handles for the
            // contribution type.
            if (pageType == TYPE_STUDENT_CONTRIBUTED_VIDEOS) {
                return 2;
            } else if (pageType == TYPE_SEARCH) {
                return 3;
            } else {
                // With the nineteen subject titles this gives 19 pages, one for each case from 0
                // to 18 in getItem. A list of 20 titles gives a twentieth page, and getItem
                // returns null for that position.
                return pageTitles.size();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        // Reached only after a caught exception, because every branch above returns a value.
        return 0;
    }

    /**
     * Works in two steps: pageType picks the block, then position picks an index into pageTitles,
     * and a lookup method turns that title into a stored fragment. The title, not the position,
     * decides which fragment comes back. Reordering pageTitles therefore reorders the tabs, but
     * each subject keeps its own fragment.
     */
    @Override
    public Fragment getItem(int position) {

        // pageTitles.get(n) throws IndexOutOfBoundsException when the list has fewer than n+1
        // entries. The catch at the end absorbs it, so with 5 titles a request for position 7
        // returns null instead of crashing.
        try {
            // TYPE_VIDEOS is tested first, but the pageType values are all distinct, so the order
            // of these branches does not change which block runs.
            if (pageType == TYPE_VIDEOS) {

                switch (position) {
                    // Each case passes the title at the same index as the position, so tab N shows
                    // whichever subject pageTitles names at index N. Only positions 0 to 18 are
                    // mapped in this switch; any other position leaves it and reaches the null
                    // return at the end of getItem.
                    case 0: return getRecentVideosListFragment(pageTitles.get(0));

                    case 1: return getRecentVideosListFragment(pageTitles.get(1));

                    case 2: return getRecentVideosListFragment(pageTitles.get(2));

                    case 3: return getRecentVideosListFragment(pageTitles.get(3));

                    case 4: return getRecentVideosListFragment(pageTitles.get(4));

                    case 5: return getRecentVideosListFragment(pageTitles.get(5));

                    case 6: return getRecentVideosListFragment(pageTitles.get(6));

                    case 7: return getRecentVideosListFragment(pageTitles.get(7));

                    case 8: return getRecentVideosListFragment(pageTitles.get(8));

                    case 9: return getRecentVideosListFragment(pageTitles.get(9));

                    case 10: return getRecentVideosListFragment(pageTitles.get(10));

                    case 11: return getRecentVideosListFragment(pageTitles.get(11));

                    case 12: return getRecentVideosListFragment(pageTitles.get(12));

                    case 13: return getRecentVideosListFragment(pageTitles.get(13));

                    case 14: return getRecentVideosListFragment(pageTitles.get(14));

                    case 15: return getRecentVideosListFragment(pageTitles.get(15));

                    case 16: return getRecentVideosListFragment(pageTitles.get(16));

                    case 17: return getRecentVideosListFragment(pageTitles.get(17));

                    // The highest mapped position. A list of 19 titles fills every case from 0 to
                    // 18 exactly once.
                    case 18: return getRecentVideosListFragment(pageTitles.get(18));
                }

            } else if (pageType == ALL_SUBJECT_VIDEOS) {

                // Uses the same position-to-title mapping as the videos block above, with
                // positions 0 to 18; each title is resolved by getAllSubjectVideosListFragment.
                switch (position) {
                    case 0: return getAllSubjectVideosListFragment(pageTitles.get(0));

                    case 1: return getAllSubjectVideosListFragment(pageTitles.get(1));

                    case 2: return getAllSubjectVideosListFragment(pageTitles.get(2));

                    case 3: return getAllSubjectVideosListFragment(pageTitles.get(3));

                    case 4: return getAllSubjectVideosListFragment(pageTitles.get(4));

                    case 5: return getAllSubjectVideosListFragment(pageTitles.get(5));

                    case 6: return getAllSubjectVideosListFragment(pageTitles.get(6));

                    case 7: return getAllSubjectVideosListFragment(pageTitles.get(7));

                    case 8: return getAllSubjectVideosListFragment(pageTitles.get(8));

                    case 9: return getAllSubjectVideosListFragment(pageTitles.get(9));

                    case 10: return getAllSubjectVideosListFragment(pageTitles.get(10));

                    case 11: return getAllSubjectVideosListFragment(pageTitles.get(11));

                    case 12: return getAllSubjectVideosListFragment(pageTitles.get(12));

                    case 13: return getAllSubjectVideosListFragment(pageTitles.get(13));

                    case 14: return getAllSubjectVideosListFragment(pageTitles.get(14));

                    case 15: return getAllSubjectVideosListFragment(pageTitles.get(15));

                    case 16: return getAllSubjectVideosListFragment(pageTitles.get(16));

                    case 17: return getAllSubjectVideosListFragment(pageTitles.get(17));

                    // An all-subject title that getAllSubjectVideosListFragment does not recognise
                    // returns null at this position, without throwing.
                    case 18: return getAllSubjectVideosListFragment(pageTitles.get(18));
                }

            } else if (pageType == TYPE_TOPIC) {
                // Same position-to-title dispatch as above. getTopicFragment turns each title into
                // a TopicListFragmentV2 and returns null for a title it does not recognise.
                switch (position) {
                    // Example: if pageTitles.get(0) is "ENT", tab 0 receives topicsEnt. It is
                    // created on this first call and returned again when the pager later asks for
                    // position 0.
                    case 0: return getTopicFragment(pageTitles.get(0));

                    case 1: return getTopicFragment(pageTitles.get(1));

                    case 2: return getTopicFragment(pageTitles.get(2));

                    case 3: return getTopicFragment(pageTitles.get(3));

                    case 4: return getTopicFragment(pageTitles.get(4));

                    case 5: return getTopicFragment(pageTitles.get(5));

                    case 6: return getTopicFragment(pageTitles.get(6));

                    case 7: return getTopicFragment(pageTitles.get(7));

                    case 8: return getTopicFragment(pageTitles.get(8));

                    case 9: return getTopicFragment(pageTitles.get(9));

                    case 10: return getTopicFragment(pageTitles.get(10));

                    case 11: return getTopicFragment(pageTitles.get(11));

                    case 12: return getTopicFragment(pageTitles.get(12));

                    case 13: return getTopicFragment(pageTitles.get(13));

                    case 14: return getTopicFragment(pageTitles.get(14));

                    case 15: return getTopicFragment(pageTitles.get(15));

                    case 16: return getTopicFragment(pageTitles.get(16));

                    case 17: return getTopicFragment(pageTitles.get(17));

                    // If two entries in pageTitles name the same subject, both positions resolve
                    // to the same stored fragment instance, because the lookup is keyed by title
                    // alone.
                    case 18: return getTopicFragment(pageTitles.get(18));

                }

            } else if (pageType == TYPE_DOWNLOAD) {
                // Download pages use the same mapping. Unknown titles and positions above 18 both
                // end at the null return after the try block.
                switch (position) {
                    // Titles are matched ignoring case, so "human anatomy" at index 0 still yields
                    // downloadsAnatomy.
                    case 0: return getDownloadFragment(pageTitles.get(0));

                    case 1: return getDownloadFragment(pageTitles.get(1));

                    case 2: return getDownloadFragment(pageTitles.get(2));

                    case 3: return getDownloadFragment(pageTitles.get(3));

                    case 4: return getDownloadFragment(pageTitles.get(4));

                    case 5: return getDownloadFragment(pageTitles.get(5));

                    case 6: return getDownloadFragment(pageTitles.get(6));

                    case 7: return getDownloadFragment(pageTitles.get(7));

                    case 8: return getDownloadFragment(pageTitles.get(8));

                    case 9: return getDownloadFragment(pageTitles.get(9));

                    case 10: return getDownloadFragment(pageTitles.get(10));

                    case 11: return getDownloadFragment(pageTitles.get(11));

                    case 12: return getDownloadFragment(pageTitles.get(12));

                    case 13: return getDownloadFragment(pageTitles.get(13));

                    case 14: return getDownloadFragment(pageTitles.get(14));

                    case 15: return getDownloadFragment(pageTitles.get(15));

                    case 16: return getDownloadFragment(pageTitles.get(16));

                    case 17: return getDownloadFragment(pageTitles.get(17));

                    case 18: return getDownloadFragment(pageTitles.get(18));

                }

            } else if (pageType == TYPE_DPS) {
                // DPS pages use the same mapping, resolved by getDPSFragment.
                switch (position) {
                    // Example: a title of "Medical Pathology" at index 0 gives dpsPathology. A
                    // title of just "Pathology" matches nothing and gives null.
                    case 0: return getDPSFragment(pageTitles.get(0));

                    case 1: return getDPSFragment(pageTitles.get(1));

                    case 2: return getDPSFragment(pageTitles.get(2));

                    case 3: return getDPSFragment(pageTitles.get(3));

                    case 4: return getDPSFragment(pageTitles.get(4));

                    case 5: return getDPSFragment(pageTitles.get(5));

                    case 6: return getDPSFragment(pageTitles.get(6));

                    case 7: return getDPSFragment(pageTitles.get(7));

                    case 8: return getDPSFragment(pageTitles.get(8));

                    case 9: return getDPSFragment(pageTitles.get(9));

                    case 10: return getDPSFragment(pageTitles.get(10));

                    case 11: return getDPSFragment(pageTitles.get(11));

                    case 12: return getDPSFragment(pageTitles.get(12));

                    case 13: return getDPSFragment(pageTitles.get(13));

                    case 14: return getDPSFragment(pageTitles.get(14));

                    case 15: return getDPSFragment(pageTitles.get(15));

                    case 16: return getDPSFragment(pageTitles.get(16));

                    case 17: return getDPSFragment(pageTitles.get(17));

                    case 18: return getDPSFragment(pageTitles.get(18));

                }

            } else if (pageType == TYPE_BOOKMARKED_DPS) {
                // Bookmarked DPS pages use the same mapping. Their fragments are separate from the
                // plain DPS ones, so a subject can appear under both types as two different
                // instances.
                switch (position) {
                    // Example: "Radiology" at index 0 puts bookmarkedDpsRadiology on the first
                    // tab. The position and the subject's place in the lookup chain do not have to
                    // agree.
                    case 0: return getBookmarkDPSFragment(pageTitles.get(0));

                    case 1: return getBookmarkDPSFragment(pageTitles.get(1));

                    case 2: return getBookmarkDPSFragment(pageTitles.get(2));

                    case 3: return getBookmarkDPSFragment(pageTitles.get(3));

                    case 4: return getBookmarkDPSFragment(pageTitles.get(4));

                    case 5: return getBookmarkDPSFragment(pageTitles.get(5));

                    case 6: return getBookmarkDPSFragment(pageTitles.get(6));

                    case 7: return getBookmarkDPSFragment(pageTitles.get(7));

                    case 8: return getBookmarkDPSFragment(pageTitles.get(8));

                    case 9: return getBookmarkDPSFragment(pageTitles.get(9));

                    case 10: return getBookmarkDPSFragment(pageTitles.get(10));

                    case 11: return getBookmarkDPSFragment(pageTitles.get(11));

                    case 12: return getBookmarkDPSFragment(pageTitles.get(12));

                    case 13: return getBookmarkDPSFragment(pageTitles.get(13));

                    case 14: return getBookmarkDPSFragment(pageTitles.get(14));

                    case 15: return getBookmarkDPSFragment(pageTitles.get(15));

                    case 16: return getBookmarkDPSFragment(pageTitles.get(16));

                    case 17: return getBookmarkDPSFragment(pageTitles.get(17));

                    case 18: return getBookmarkDPSFragment(pageTitles.get(18));

                }

            } else if (pageType == TYPE_MY_DOWNLOADED_VIDEOS) {
                // Downloaded-video pages use the same mapping, resolved by
                // getMyDownloadedVideosFragment.
                switch (position) {
                    // The resolved fragment is stored in a field named after the subject, not the
                    // position, so it survives a later reordering of the titles.
                    case 0: return getMyDownloadedVideosFragment(pageTitles.get(0));

                    case 1: return getMyDownloadedVideosFragment(pageTitles.get(1));

                    case 2: return getMyDownloadedVideosFragment(pageTitles.get(2));

                    case 3: return getMyDownloadedVideosFragment(pageTitles.get(3));

                    case 4: return getMyDownloadedVideosFragment(pageTitles.get(4));

                    case 5: return getMyDownloadedVideosFragment(pageTitles.get(5));

                    case 6: return getMyDownloadedVideosFragment(pageTitles.get(6));

                    case 7: return getMyDownloadedVideosFragment(pageTitles.get(7));

                    case 8: return getMyDownloadedVideosFragment(pageTitles.get(8));

                    case 9: return getMyDownloadedVideosFragment(pageTitles.get(9));

                    case 10: return getMyDownloadedVideosFragment(pageTitles.get(10));

                    case 11: return getMyDownloadedVideosFragment(pageTitles.get(11));

                    case 12: return getMyDownloadedVideosFragment(pageTitles.get(12));

                    case 13: return getMyDownloadedVideosFragment(pageTitles.get(13));

                    case 14: return getMyDownloadedVideosFragment(pageTitles.get(14));

                    case 15: return getMyDownloadedVideosFragment(pageTitles.get(15));

                    case 16: return getMyDownloadedVideosFragment(pageTitles.get(16));

                    case 17: return getMyDownloadedVideosFragment(pageTitles.get(17));

                    case 18: return getMyDownloadedVideosFragment(pageTitles.get(18));

                }

            } else if (pageType == TYPE_SEARCH) {

                // Search pages do not read pageTitles; the position alone decides the page. Each
                // of the three fragments is created on first request and the same instance is
                // returned after that.
                if (position == 0) {
                    // The null check makes creation lazy: searchVideos exists only once the pager
                    // has asked for position 0.
                    if (searchVideos == null) {
                        searchVideos = new VideoListFragmentV2();
                    }

                    return searchVideos;

                } else if (position == 1) {
                    // Position 1 is the DPS list and position 2 the download list. This is the
                    // reverse of the order in which their fields and type constants are declared.
                    if (searchDps == null) {
                        searchDps = new DPSListFragmentV2();
                    }

                    return searchDps;

                } else if (position == 2) {
                    if (searchDownloads == null) {
                        searchDownloads = new DownloadListFragmentV2();
                    }

                    // Positions above 2 fail all three checks and reach the final null return.
                    return searchDownloads;
                }

            } else if (pageType == TYPE_STUDENT_CONTRIBUTED_VIDEOS) {
                // Positions 0 and 1 each build a MyContributdVideosListFragment with no arguments.
                // Nothing here tells the two apart except the field each is stored in.
                if (position == 0) {
                    if (approvedVideosFragment == null) {
                        approvedVideosFragment = new MyContributdVideosListFragment();
                    }
                    return approvedVideosFragment;

                } else if (position == 1) {
                    // Created independently of approvedVideosFragment, so requesting position 1
                    // first leaves position 0 still unbuilt.
                    if (pendingVideosFragment == null) {
                        pendingVideosFragment = new MyContributdVideosListFragment();
                    }
                    return pendingVideosFragment;
                }
            }

        } catch (Exception e) {

            // Any exception in the dispatch, such as an out-of-range get on pageTitles, is printed
            // and swallowed. Control then reaches the null return below.
            e.printStackTrace();
        }

        // Returned for an unknown pageType, an unmapped position, an unrecognised title or a
        // caught exception.
        return null;
    }

    /**
     * Compares the title with each subject name, whole string and ignoring case, and keeps one
     * MyDownloadedVideosListFragment per subject in its own field. The first matching branch
     * returns, so one call creates at most one fragment.
     */
    private Fragment getMyDownloadedVideosFragment(String title) {
        // A null title makes the first equalsIgnoreCase call throw NullPointerException. The catch
        // below turns that into a null result.
        try {
            if (title.equalsIgnoreCase("Human Anatomy")) {
                // The check runs only the first time this subject is requested. Later calls skip
                // construction and return the same instance.
                if (myDownloadedVideosListHumanAnatomyFragment == null) {
                    myDownloadedVideosListHumanAnatomyFragment = new MyDownloadedVideosListFragment();
                }
                return myDownloadedVideosListHumanAnatomyFragment;

            } else if (title.equalsIgnoreCase("Human Physiology")) {
                if (myDownloadedVideosListHumanPhysiologyFragment == null) {
                    myDownloadedVideosListHumanPhysiologyFragment = new MyDownloadedVideosListFragment();
                }
                return myDownloadedVideosListHumanPhysiologyFragment;

            } else if (title.equalsIgnoreCase("Medical Biochemistry")) {
                if (myDownloadedVideosListMedicalBiochemistryFragment == null) {
                    myDownloadedVideosListMedicalBiochemistryFragment = new MyDownloadedVideosListFragment();
                }
                return myDownloadedVideosListMedicalBiochemistryFragment;

            } else if (title.equalsIgnoreCase("Medical Pathology")) {
                if (myDownloadedVideosListPathologyFragment == null) {
                    myDownloadedVideosListPathologyFragment = new MyDownloadedVideosListFragment();
                }
                return myDownloadedVideosListPathologyFragment;

            } else if (title.equalsIgnoreCase("Pharmacology")) {
                if (myDownloadedVideosListPharmacologyFragment == null) {
                    myDownloadedVideosListPharmacologyFragment = new MyDownloadedVideosListFragment();
                }
                return myDownloadedVideosListPharmacologyFragment;

            } else if (title.equalsIgnoreCase("Microbiology")) {
                if (myDownloadedVideosListMicrobiologyFragment == null) {
                    myDownloadedVideosListMicrobiologyFragment = new MyDownloadedVideosListFragment();
                }
                return myDownloadedVideosListMicrobiologyFragment;

            } else if (title.equalsIgnoreCase("PSM")) {
                if (myDownloadedVideosListPSMFragment == null) {
                    myDownloadedVideosListPSMFragment = new MyDownloadedVideosListFragment();
                }
                return myDownloadedVideosListPSMFragment;

            } else if (title.equalsIgnoreCase("ENT")) {
                if (myDownloadedVideosListENTFragment == null) {
                    myDownloadedVideosListENTFragment = new MyDownloadedVideosListFragment();
                }
                return myDownloadedVideosListENTFragment;

            } else if (title.equalsIgnoreCase("Ophthalmology")) {
                if (myDownloadedVideosListOphthalmologyFragment == null) {
                    myDownloadedVideosListOphthalmologyFragment = new MyDownloadedVideosListFragment();
                }
                return myDownloadedVideosListOphthalmologyFragment;

            } else if (title.equalsIgnoreCase("Forensic Medicine")) {
                if (myDownloadedVideosListForensicMedicineFragment == null) {
                    myDownloadedVideosListForensicMedicineFragment = new MyDownloadedVideosListFragment();
                }
                return myDownloadedVideosListForensicMedicineFragment;

            } else if (title.equalsIgnoreCase("Orthopaedics")) {
                if (myDownloadedVideosListOrthopaedicsFragment == null) {
                    myDownloadedVideosListOrthopaedicsFragment = new MyDownloadedVideosListFragment();
                }
                return myDownloadedVideosListOrthopaedicsFragment;

            } else if (title.equalsIgnoreCase("Medicine")) {
                if (myDownloadedVideosListMedicineFragment == null) {
                    myDownloadedVideosListMedicineFragment = new MyDownloadedVideosListFragment();
                }
                return myDownloadedVideosListMedicineFragment;

            } else if (title.equalsIgnoreCase("Pediatrics")) {
                if (myDownloadedVideosListPediatricsFragment == null) {
                    myDownloadedVideosListPediatricsFragment = new MyDownloadedVideosListFragment();
                }
                return myDownloadedVideosListPediatricsFragment;

            } else if (title.equalsIgnoreCase("Psychiatry")) {
                if (myDownloadedVideosListPsychiatryFragment == null) {
                    myDownloadedVideosListPsychiatryFragment = new MyDownloadedVideosListFragment();
                }
                return myDownloadedVideosListPsychiatryFragment;

            } else if (title.equalsIgnoreCase("Dermatology")) {
                if (myDownloadedVideosListDermatologyFragment == null) {
                    myDownloadedVideosListDermatologyFragment = new MyDownloadedVideosListFragment();
                }
                return myDownloadedVideosListDermatologyFragment;

            } else if (title.equalsIgnoreCase("Surgery")) {
                if (myDownloadedVideosListSurgeryFragment == null) {
                    myDownloadedVideosListSurgeryFragment = new MyDownloadedVideosListFragment();
                }
                return myDownloadedVideosListSurgeryFragment;

            } else if (title.equalsIgnoreCase("Anesthesia")) {
                if (myDownloadedVideosListAnesthesiaFragment == null) {
                    myDownloadedVideosListAnesthesiaFragment = new MyDownloadedVideosListFragment();
                }
                return myDownloadedVideosListAnesthesiaFragment;

            } else if (title.equalsIgnoreCase("Obstetrics Gynecology")) {
                if (myDownloadedVideosListObstetricsGynecologyFragment == null) {
                    myDownloadedVideosListObstetricsGynecologyFragment = new MyDownloadedVideosListFragment();
                }
                return myDownloadedVideosListObstetricsGynecologyFragment;

            } else if (title.equalsIgnoreCase("Radiology")) {
                if (myDownloadedVideosListRadiologyFragment == null) {
                    myDownloadedVideosListRadiologyFragment = new MyDownloadedVideosListFragment();
                }
                return myDownloadedVideosListRadiologyFragment;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached for any title outside the nineteen subject names, or after a caught exception.
        return null;
    }

    /**
     * Resolves a subject title to a RecentVideosFragment using the same nineteen names and the
     * same case-insensitive whole-string comparison as the other lookups. Each subject's fragment
     * is built on first request and stored in its own field. getItem calls this only for
     * TYPE_VIDEOS.
     */
    private Fragment getRecentVideosListFragment(String title) {
        // A null title throws on the first comparison and is caught, giving null rather than an
        // exception to getItem.
        try {
            // Example: a title of "HUMAN ANATOMY" matches here because case is ignored, and
            // recentVideosAnatomy is created once and then reused.
            if (title.equalsIgnoreCase("Human Anatomy")) {
                if (recentVideosAnatomy == null) {
                    recentVideosAnatomy = new RecentVideosFragment();
                }
                return recentVideosAnatomy;

            } else if (title.equalsIgnoreCase("Human Physiology")) {
                if (recentVideosPhysiology == null) {
                    recentVideosPhysiology = new RecentVideosFragment();
                }
                return recentVideosPhysiology;

            } else if (title.equalsIgnoreCase("Medical Biochemistry")) {
                if (recentVideosBiochemistry == null) {
                    recentVideosBiochemistry = new RecentVideosFragment();
                }
                return recentVideosBiochemistry;

            } else if (title.equalsIgnoreCase("Medical Pathology")) {
                if (recentVideosPathology == null) {
                    recentVideosPathology = new RecentVideosFragment();
                }
                return recentVideosPathology;

            } else if (title.equalsIgnoreCase("Pharmacology")) {
                if (recentVideosPharmacology == null) {
                    recentVideosPharmacology = new RecentVideosFragment();
                }
                return recentVideosPharmacology;

            } else if (title.equalsIgnoreCase("Microbiology")) {
                if (recentVideosMicrobiology == null) {
                    recentVideosMicrobiology = new RecentVideosFragment();
                }
                return recentVideosMicrobiology;

            } else if (title.equalsIgnoreCase("PSM")) {
                if (recentVideosPsm == null) {
                    recentVideosPsm = new RecentVideosFragment();
                }
                return recentVideosPsm;

            } else if (title.equalsIgnoreCase("ENT")) {
                if (recentVideosEnt == null) {
                    recentVideosEnt = new RecentVideosFragment();
                }
                return recentVideosEnt;

            } else if (title.equalsIgnoreCase("Ophthalmology")) {
                if (recentVideosOphthalmology == null) {
                    recentVideosOphthalmology = new RecentVideosFragment();
                }
                return recentVideosOphthalmology;

            } else if (title.equalsIgnoreCase("Forensic Medicine")) {
                if (recentVideosForensicMedicine == null) {
                    recentVideosForensicMedicine = new RecentVideosFragment();
                }
                return recentVideosForensicMedicine;

            } else if (title.equalsIgnoreCase("Orthopaedics")) {
                if (recentVideosOrthopaedics == null) {
                    recentVideosOrthopaedics = new RecentVideosFragment();
                }
                return recentVideosOrthopaedics;

            } else if (title.equalsIgnoreCase("Medicine")) {
                if (recentVideosMedicine == null) {
                    recentVideosMedicine = new RecentVideosFragment();
                }
                return recentVideosMedicine;

            } else if (title.equalsIgnoreCase("Pediatrics")) {
                if (recentVideosPediatrics == null) {
                    recentVideosPediatrics = new RecentVideosFragment();
                }
                return recentVideosPediatrics;

            } else if (title.equalsIgnoreCase("Psychiatry")) {
                if (recentVideosPsychiatry == null) {
                    recentVideosPsychiatry = new RecentVideosFragment();
                }
                return recentVideosPsychiatry;

            } else if (title.equalsIgnoreCase("Dermatology")) {
                if (recentVideosDermatology == null) {
                    recentVideosDermatology = new RecentVideosFragment();
                }
                return recentVideosDermatology;

            } else if (title.equalsIgnoreCase("Surgery")) {
                if (recentVideosSurgery == null) {
                    recentVideosSurgery = new RecentVideosFragment();
                }
                return recentVideosSurgery;

            } else if (title.equalsIgnoreCase("Anesthesia")) {
                if (recentVideosAnesthesia == null) {
                    recentVideosAnesthesia = new RecentVideosFragment();
                }
                return recentVideosAnesthesia;

            } else if (title.equalsIgnoreCase("Obstetrics Gynecology")) {
                if (recentVideosObstetricsGynecology == null) {
                    recentVideosObstetricsGynecology = new RecentVideosFragment();
                }
                return recentVideosObstetricsGynecology;

            } else if (title.equalsIgnoreCase("Radiology")) {
                if (recentVideosRadiology == null) {
                    recentVideosRadiology = new RecentVideosFragment();
                }
                return recentVideosRadiology;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when no subject name matches or after a caught exception.
        return null;
    }

    /**
     * Resolves a subject name to an AllSubjectVideosListFragment. Its parameter is called subject,
     * but it is the same tab title that getItem reads from pageTitles. Matching, caching and the
     * null result for unknown names follow the same pattern as the other lookups.
     */
    private Fragment getAllSubjectVideosListFragment(String subject) {
        // The try covers a null subject, whose NullPointerException on the first comparison is
        // caught and printed.
        try {
            if (subject.equalsIgnoreCase("Human Anatomy")) {
                // Creates the Human Anatomy fragment only when none is stored yet, so repeated
                // calls return one instance.
                if (allSubjectVideosAnatomy == null) {
                    allSubjectVideosAnatomy = new AllSubjectVideosListFragment();
                }
                return allSubjectVideosAnatomy;

            } else if (subject.equalsIgnoreCase("Human Physiology")) {
                if (allSubjectVideosPhysiology == null) {
                    allSubjectVideosPhysiology = new AllSubjectVideosListFragment();
                }
                return allSubjectVideosPhysiology;

            } else if (subject.equalsIgnoreCase("Medical Biochemistry")) {
                if (allSubjectVideosBiochemistry == null) {
                    allSubjectVideosBiochemistry = new AllSubjectVideosListFragment();
                }
                return allSubjectVideosBiochemistry;

            } else if (subject.equalsIgnoreCase("Medical Pathology")) {
                if (allSubjectVideosPathology == null) {
                    allSubjectVideosPathology = new AllSubjectVideosListFragment();
                }
                return allSubjectVideosPathology;

            } else if (subject.equalsIgnoreCase("Pharmacology")) {
                if (allSubjectVideosPharmacology == null) {
                    allSubjectVideosPharmacology = new AllSubjectVideosListFragment();
                }
                return allSubjectVideosPharmacology;

            } else if (subject.equalsIgnoreCase("Microbiology")) {
                if (allSubjectVideosMicrobiology == null) {
                    allSubjectVideosMicrobiology = new AllSubjectVideosListFragment();
                }
                return allSubjectVideosMicrobiology;

            } else if (subject.equalsIgnoreCase("PSM")) {
                if (allSubjectVideosPsm == null) {
                    allSubjectVideosPsm = new AllSubjectVideosListFragment();
                }
                return allSubjectVideosPsm;

            } else if (subject.equalsIgnoreCase("ENT")) {
                if (allSubjectVideosEnt == null) {
                    allSubjectVideosEnt = new AllSubjectVideosListFragment();
                }
                return allSubjectVideosEnt;

            } else if (subject.equalsIgnoreCase("Ophthalmology")) {
                if (allSubjectVideosOphthalmology == null) {
                    allSubjectVideosOphthalmology = new AllSubjectVideosListFragment();
                }
                return allSubjectVideosOphthalmology;

            } else if (subject.equalsIgnoreCase("Forensic Medicine")) {
                if (allSubjectVideosForensicMedicine == null) {
                    allSubjectVideosForensicMedicine = new AllSubjectVideosListFragment();
                }
                return allSubjectVideosForensicMedicine;

            } else if (subject.equalsIgnoreCase("Orthopaedics")) {
                if (allSubjectVideosOrthopaedics == null) {
                    allSubjectVideosOrthopaedics = new AllSubjectVideosListFragment();
                }
                return allSubjectVideosOrthopaedics;

            } else if (subject.equalsIgnoreCase("Medicine")) {
                if (allSubjectVideosMedicine == null) {
                    allSubjectVideosMedicine = new AllSubjectVideosListFragment();
                }
                return allSubjectVideosMedicine;

            } else if (subject.equalsIgnoreCase("Pediatrics")) {
                if (allSubjectVideosPediatrics == null) {
                    allSubjectVideosPediatrics = new AllSubjectVideosListFragment();
                }
                return allSubjectVideosPediatrics;

            } else if (subject.equalsIgnoreCase("Psychiatry")) {
                if (allSubjectVideosPsychiatry == null) {
                    allSubjectVideosPsychiatry = new AllSubjectVideosListFragment();
                }
                return allSubjectVideosPsychiatry;

            } else if (subject.equalsIgnoreCase("Dermatology")) {
                if (allSubjectVideosDermatology == null) {
                    allSubjectVideosDermatology = new AllSubjectVideosListFragment();
                }
                return allSubjectVideosDermatology;

            } else if (subject.equalsIgnoreCase("Surgery")) {
                if (allSubjectVideosSurgery == null) {
                    allSubjectVideosSurgery = new AllSubjectVideosListFragment();
                }
                return allSubjectVideosSurgery;

            } else if (subject.equalsIgnoreCase("Anesthesia")) {
                if (allSubjectVideosAnesthesia == null) {
                    allSubjectVideosAnesthesia = new AllSubjectVideosListFragment();
                }
                return allSubjectVideosAnesthesia;

            } else if (subject.equalsIgnoreCase("Obstetrics Gynecology")) {
                if (allSubjectVideosObstetricsGynecology == null) {
                    allSubjectVideosObstetricsGynecology = new AllSubjectVideosListFragment();
                }
                return allSubjectVideosObstetricsGynecology;

            } else if (subject.equalsIgnoreCase("Radiology")) {
                if (allSubjectVideosRadiology == null) {
                    allSubjectVideosRadiology = new AllSubjectVideosListFragment();
                }
                return allSubjectVideosRadiology;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returned for an unrecognised subject or after a caught exception.
        return null;
    }

    /**
     * Resolves a title to a TopicListFragmentV2 using the same nineteen names and case-insensitive
     * whole-string comparison. It keeps one instance per subject in the topics fields. getItem
     * calls it only for TYPE_TOPIC, so these fields stay null under any other page type.
     */
    private Fragment getTopicFragment(String title) {
        // A null title throws on the first comparison and is caught, so getItem receives null.
        try {
            // Example: the first request for "Human Anatomy" creates topicsAnatomy, and every
            // later request returns that same fragment.
            if (title.equalsIgnoreCase("Human Anatomy")) {
                if (topicsAnatomy == null) {
                    topicsAnatomy = new TopicListFragmentV2();
                }
                return topicsAnatomy;

            } else if (title.equalsIgnoreCase("Human Physiology")) {
                if (topicsPhysiology == null) {
                    topicsPhysiology = new TopicListFragmentV2();
                }
                return topicsPhysiology;

            } else if (title.equalsIgnoreCase("Medical Biochemistry")) {
                if (topicsBiochemistry == null) {
                    topicsBiochemistry = new TopicListFragmentV2();
                }
                return topicsBiochemistry;

            } else if (title.equalsIgnoreCase("Medical Pathology")) {
                if (topicsPathology == null) {
                    topicsPathology = new TopicListFragmentV2();
                }
                return topicsPathology;

            } else if (title.equalsIgnoreCase("Pharmacology")) {
                if (topicsPharmacology == null) {
                    topicsPharmacology = new TopicListFragmentV2();
                }
                return topicsPharmacology;

            } else if (title.equalsIgnoreCase("Microbiology")) {
                if (topicsMicrobiology == null) {
                    topicsMicrobiology = new TopicListFragmentV2();
                }
                return topicsMicrobiology;

            } else if (title.equalsIgnoreCase("PSM")) {
                if (topicsPsm == null) {
                    topicsPsm = new TopicListFragmentV2();
                }
                return topicsPsm;

            } else if (title.equalsIgnoreCase("ENT")) {
                if (topicsEnt == null) {
                    topicsEnt = new TopicListFragmentV2();
                }
                return topicsEnt;

            } else if (title.equalsIgnoreCase("Ophthalmology")) {
                if (topicsOphthalmology == null) {
                    topicsOphthalmology = new TopicListFragmentV2();
                }
                return topicsOphthalmology;

            } else if (title.equalsIgnoreCase("Forensic Medicine")) {
                if (topicsForensicMedicine == null) {
                    topicsForensicMedicine = new TopicListFragmentV2();
                }
                return topicsForensicMedicine;

            } else if (title.equalsIgnoreCase("Orthopaedics")) {
                if (topicsOrthopaedics == null) {
                    topicsOrthopaedics = new TopicListFragmentV2();
                }
                return topicsOrthopaedics;

            } else if (title.equalsIgnoreCase("Medicine")) {
                if (topicsMedicine == null) {
                    topicsMedicine = new TopicListFragmentV2();
                }
                return topicsMedicine;

            } else if (title.equalsIgnoreCase("Pediatrics")) {
                if (topicsPediatrics == null) {
                    topicsPediatrics = new TopicListFragmentV2();
                }
                return topicsPediatrics;

            } else if (title.equalsIgnoreCase("Psychiatry")) {
                if (topicsPsychiatry == null) {
                    topicsPsychiatry = new TopicListFragmentV2();
                }
                return topicsPsychiatry;

            } else if (title.equalsIgnoreCase("Dermatology")) {
                if (topicsDermatology == null) {
                    topicsDermatology = new TopicListFragmentV2();
                }
                return topicsDermatology;

            } else if (title.equalsIgnoreCase("Surgery")) {
                if (topicsSurgery == null) {
                    topicsSurgery = new TopicListFragmentV2();
                }
                return topicsSurgery;

            } else if (title.equalsIgnoreCase("Anesthesia")) {
                if (topicsAnesthesia == null) {
                    topicsAnesthesia = new TopicListFragmentV2();
                }
                return topicsAnesthesia;

            } else if (title.equalsIgnoreCase("Obstetrics Gynecology")) {
                if (topicsObstetricsGynecology == null) {
                    topicsObstetricsGynecology = new TopicListFragmentV2();
                }
                return topicsObstetricsGynecology;

            } else if (title.equalsIgnoreCase("Radiology")) {
                if (topicsRadiology == null) {
                    topicsRadiology = new TopicListFragmentV2();
                }
                return topicsRadiology;

            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        // Reached when no name matches or an exception was caught.
        return null;
    }

    /**
     * Resolves a title to a DownloadListFragmentV2 stored per subject. These instances are
     * separate from searchDownloads, which the search branch of getItem creates and which these
     * lookups never touch.
     */
    private Fragment getDownloadFragment(String title) {
        // A null title is caught here and gives a null result instead of an exception.
        try {
            if (title.equalsIgnoreCase("Human Anatomy")) {
                if (downloadsAnatomy == null) {
                    downloadsAnatomy = new DownloadListFragmentV2();
                }
                return downloadsAnatomy;

            } else if (title.equalsIgnoreCase("Human Physiology")) {
                if (downloadsPhysiology == null) {
                    downloadsPhysiology = new DownloadListFragmentV2();
                }
                return downloadsPhysiology;

            } else if (title.equalsIgnoreCase("Medical Biochemistry")) {
                if (downloadsBiochemistry == null) {
                    downloadsBiochemistry = new DownloadListFragmentV2();
                }
                return downloadsBiochemistry;

            } else if (title.equalsIgnoreCase("Medical Pathology")) {
                if (downloadsPathology == null) {
                    downloadsPathology = new DownloadListFragmentV2();
                }
                return downloadsPathology;

            } else if (title.equalsIgnoreCase("Pharmacology")) {
                if (downloadsPharmacology == null) {
                    downloadsPharmacology = new DownloadListFragmentV2();
                }
                return downloadsPharmacology;

            } else if (title.equalsIgnoreCase("Microbiology")) {
                if (downloadsMicrobiology == null) {
                    downloadsMicrobiology = new DownloadListFragmentV2();
                }
                return downloadsMicrobiology;

            } else if (title.equalsIgnoreCase("PSM")) {
                if (downloadsPsm == null) {
                    downloadsPsm = new DownloadListFragmentV2();
                }
                return downloadsPsm;

            } else if (title.equalsIgnoreCase("ENT")) {
                if (downloadsEnt == null) {
                    downloadsEnt = new DownloadListFragmentV2();
                }
                return downloadsEnt;

            } else if (title.equalsIgnoreCase("Ophthalmology")) {
                if (downloadsOphthalmology == null) {
                    downloadsOphthalmology = new DownloadListFragmentV2();
                }
                return downloadsOphthalmology;

            } else if (title.equalsIgnoreCase("Forensic Medicine")) {
                if (downloadsForensicMedicine == null) {
                    downloadsForensicMedicine = new DownloadListFragmentV2();
                }
                return downloadsForensicMedicine;

            } else if (title.equalsIgnoreCase("Orthopaedics")) {
                if (downloadsOrthopaedics == null) {
                    downloadsOrthopaedics = new DownloadListFragmentV2();
                }
                return downloadsOrthopaedics;

            } else if (title.equalsIgnoreCase("Medicine")) {
                if (downloadsMedicine == null) {
                    downloadsMedicine = new DownloadListFragmentV2();
                }
                return downloadsMedicine;

            } else if (title.equalsIgnoreCase("Pediatrics")) {
                if (downloadsPediatrics == null) {
                    downloadsPediatrics = new DownloadListFragmentV2();
                }
                return downloadsPediatrics;

            } else if (title.equalsIgnoreCase("Psychiatry")) {
                if (downloadsPsychiatry == null) {
                    downloadsPsychiatry = new DownloadListFragmentV2();
                }
                return downloadsPsychiatry;

            } else if (title.equalsIgnoreCase("Dermatology")) {
                if (downloadsDermatology == null) {
                    downloadsDermatology = new DownloadListFragmentV2();
                }
                return downloadsDermatology;

            } else if (title.equalsIgnoreCase("Surgery")) {
                if (downloadsSurgery == null) {
                    downloadsSurgery = new DownloadListFragmentV2();
                }
                return downloadsSurgery;

            } else if (title.equalsIgnoreCase("Anesthesia")) {
                if (downloadsAnesthesia == null) {
                    downloadsAnesthesia = new DownloadListFragmentV2();
                }
                return downloadsAnesthesia;

            } else if (title.equalsIgnoreCase("Obstetrics Gynecology")) {
                if (downloadsObstetricsGynecology == null) {
                    downloadsObstetricsGynecology = new DownloadListFragmentV2();
                }
                return downloadsObstetricsGynecology;

            } else if (title.equalsIgnoreCase("Radiology")) {
                if (downloadsRadiology == null) {
                    downloadsRadiology = new DownloadListFragmentV2();
                }
                return downloadsRadiology;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached for an unrecognised title or after a caught exception.
        return null;
    }

    /**
     * Resolves a title to a DPSListFragmentV2 stored per subject. These are distinct from
     * searchDps, which only the search branch of getItem creates. Matching is case-insensitive and
     * whole-string, over the same nineteen names.
     */
    private Fragment getDPSFragment(String title) {
        // A null title throws on the first comparison and is caught, giving null.
        try {
            // Example: "human anatomy" creates dpsAnatomy on first use and returns it on every
            // later call.
            if (title.equalsIgnoreCase("Human Anatomy")) {
                if (dpsAnatomy == null) {
                    dpsAnatomy = new DPSListFragmentV2();
                }
                return dpsAnatomy;

            } else if (title.equalsIgnoreCase("Human Physiology")) {
                if (dpsPhysiology == null) {
                    dpsPhysiology = new DPSListFragmentV2();
                }
                return dpsPhysiology;

            } else if (title.equalsIgnoreCase("Medical Biochemistry")) {
                if (dpsBiochemistry == null) {
                    dpsBiochemistry = new DPSListFragmentV2();
                }
                return dpsBiochemistry;

            } else if (title.equalsIgnoreCase("Medical Pathology")) {
                if (dpsPathology == null) {
                    dpsPathology = new DPSListFragmentV2();
                }
                return dpsPathology;

            } else if (title.equalsIgnoreCase("Pharmacology")) {
                if (dpsPharmacology == null) {
                    dpsPharmacology = new DPSListFragmentV2();
                }
                return dpsPharmacology;

            } else if (title.equalsIgnoreCase("Microbiology")) {
                if (dpsMicrobiology == null) {
                    dpsMicrobiology = new DPSListFragmentV2();
                }
                return dpsMicrobiology;

            } else if (title.equalsIgnoreCase("PSM")) {
                if (dpsPsm == null) {
                    dpsPsm = new DPSListFragmentV2();
                }
                return dpsPsm;

            } else if (title.equalsIgnoreCase("ENT")) {
                if (dpsEnt == null) {
                    dpsEnt = new DPSListFragmentV2();
                }
                return dpsEnt;

            } else if (title.equalsIgnoreCase("Ophthalmology")) {
                if (dpsOphthalmology == null) {
                    dpsOphthalmology = new DPSListFragmentV2();
                }
                return dpsOphthalmology;

            } else if (title.equalsIgnoreCase("Forensic Medicine")) {
                if (dpsForensicMedicine == null) {
                    dpsForensicMedicine = new DPSListFragmentV2();
                }
                return dpsForensicMedicine;

            } else if (title.equalsIgnoreCase("Orthopaedics")) {
                if (dpsOrthopaedics == null) {
                    dpsOrthopaedics = new DPSListFragmentV2();
                }
                return dpsOrthopaedics;

            } else if (title.equalsIgnoreCase("Medicine")) {
                if (dpsMedicine == null) {
                    dpsMedicine = new DPSListFragmentV2();
                }
                return dpsMedicine;

            } else if (title.equalsIgnoreCase("Pediatrics")) {
                if (dpsPediatrics == null) {
                    dpsPediatrics = new DPSListFragmentV2();
                }
                return dpsPediatrics;

            } else if (title.equalsIgnoreCase("Psychiatry")) {
                if (dpsPsychiatry == null) {
                    dpsPsychiatry = new DPSListFragmentV2();
                }
                return dpsPsychiatry;

            } else if (title.equalsIgnoreCase("Dermatology")) {
                if (dpsDermatology == null) {
                    dpsDermatology = new DPSListFragmentV2();
                }
                return dpsDermatology;

            } else if (title.equalsIgnoreCase("Surgery")) {
                if (dpsSurgery == null) {
                    dpsSurgery = new DPSListFragmentV2();
                }
                return dpsSurgery;

            } else if (title.equalsIgnoreCase("Anesthesia")) {
                if (dpsAnesthesia == null) {
                    dpsAnesthesia = new DPSListFragmentV2();
                }
                return dpsAnesthesia;

            } else if (title.equalsIgnoreCase("Obstetrics Gynecology")) {
                if (dpsObstetricsGynecology == null) {
                    dpsObstetricsGynecology = new DPSListFragmentV2();
                }
                return dpsObstetricsGynecology;

            } else if (title.equalsIgnoreCase("Radiology")) {
                if (dpsRadiology == null) {
                    dpsRadiology = new DPSListFragmentV2();
                }
                return dpsRadiology;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when no name matches or an exception was caught.
        return null;
    }

    /**
     * Resolves a title to a BookmarkedDPSListFragment stored per subject. It is called only for
     * TYPE_BOOKMARKED_DPS and uses the same nineteen names and case-insensitive whole-string
     * comparison as the other lookups.
     */
    private Fragment getBookmarkDPSFragment(String title) {
        // A null title is caught here, and the method then returns null.
        try {
            // The first request for "Human Anatomy" creates bookmarkedDpsAnatomy, and later
            // requests reuse it.
            if (title.equalsIgnoreCase("Human Anatomy")) {
                if (bookmarkedDpsAnatomy == null) {
                    bookmarkedDpsAnatomy = new BookmarkedDPSListFragment();
                }
                return bookmarkedDpsAnatomy;

            } else if (title.equalsIgnoreCase("Human Physiology")) {
                if (bookmarkedDpsPhysiology == null) {
                    bookmarkedDpsPhysiology = new BookmarkedDPSListFragment();
                }
                return bookmarkedDpsPhysiology;

            } else if (title.equalsIgnoreCase("Medical Biochemistry")) {
                if (bookmarkedDpsBiochemistry == null) {
                    bookmarkedDpsBiochemistry = new BookmarkedDPSListFragment();
                }
                return bookmarkedDpsBiochemistry;

            } else if (title.equalsIgnoreCase("Medical Pathology")) {
                if (bookmarkedDpsPathology == null) {
                    bookmarkedDpsPathology = new BookmarkedDPSListFragment();
                }
                return bookmarkedDpsPathology;

            } else if (title.equalsIgnoreCase("Pharmacology")) {
                if (bookmarkedDpsPharmacology == null) {
                    bookmarkedDpsPharmacology = new BookmarkedDPSListFragment();
                }
                return bookmarkedDpsPharmacology;

            } else if (title.equalsIgnoreCase("Microbiology")) {
                if (bookmarkedDpsMicrobiology == null) {
                    bookmarkedDpsMicrobiology = new BookmarkedDPSListFragment();
                }
                return bookmarkedDpsMicrobiology;

            } else if (title.equalsIgnoreCase("PSM")) {
                if (bookmarkedDpsPsm == null) {
                    bookmarkedDpsPsm = new BookmarkedDPSListFragment();
                }
                return bookmarkedDpsPsm;

            } else if (title.equalsIgnoreCase("ENT")) {
                if (bookmarkedDpsEnt == null) {
                    bookmarkedDpsEnt = new BookmarkedDPSListFragment();
                }
                return bookmarkedDpsEnt;

            } else if (title.equalsIgnoreCase("Ophthalmology")) {
                if (bookmarkedDpsOphthalmology == null) {
                    bookmarkedDpsOphthalmology = new BookmarkedDPSListFragment();
                }
                return bookmarkedDpsOphthalmology;

            } else if (title.equalsIgnoreCase("Forensic Medicine")) {
                if (bookmarkedDpsForensicMedicine == null) {
                    bookmarkedDpsForensicMedicine = new BookmarkedDPSListFragment();
                }
                return bookmarkedDpsForensicMedicine;

            } else if (title.equalsIgnoreCase("Orthopaedics")) {
                if (bookmarkedDpsOrthopaedics == null) {
                    bookmarkedDpsOrthopaedics = new BookmarkedDPSListFragment();
                }
                return bookmarkedDpsOrthopaedics;

            } else if (title.equalsIgnoreCase("Medicine")) {
                if (bookmarkedDpsMedicine == null) {
                    bookmarkedDpsMedicine = new BookmarkedDPSListFragment();
                }
                return bookmarkedDpsMedicine;

            } else if (title.equalsIgnoreCase("Pediatrics")) {
                if (bookmarkedDpsPediatrics == null) {
                    bookmarkedDpsPediatrics = new BookmarkedDPSListFragment();
                }
                return bookmarkedDpsPediatrics;

            } else if (title.equalsIgnoreCase("Psychiatry")) {
                if (bookmarkedDpsPsychiatry == null) {
                    bookmarkedDpsPsychiatry = new BookmarkedDPSListFragment();
                }
                return bookmarkedDpsPsychiatry;

            } else if (title.equalsIgnoreCase("Dermatology")) {
                if (bookmarkedDpsDermatology == null) {
                    bookmarkedDpsDermatology = new BookmarkedDPSListFragment();
                }
                return bookmarkedDpsDermatology;

            } else if (title.equalsIgnoreCase("Surgery")) {
                if (bookmarkedDpsSurgery == null) {
                    bookmarkedDpsSurgery = new BookmarkedDPSListFragment();
                }
                return bookmarkedDpsSurgery;

            } else if (title.equalsIgnoreCase("Anesthesia")) {
                if (bookmarkedDpsAnesthesia == null) {
                    bookmarkedDpsAnesthesia = new BookmarkedDPSListFragment();
                }
                return bookmarkedDpsAnesthesia;

            } else if (title.equalsIgnoreCase("Obstetrics Gynecology")) {
                if (bookmarkedDpsObstetricsGynecology == null) {
                    bookmarkedDpsObstetricsGynecology = new BookmarkedDPSListFragment();
                }
                return bookmarkedDpsObstetricsGynecology;

            } else if (title.equalsIgnoreCase("Radiology")) {
                if (bookmarkedDpsRadiology == null) {
                    bookmarkedDpsRadiology = new BookmarkedDPSListFragment();
                }
                return bookmarkedDpsRadiology;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returned for an unrecognised title or after a caught exception, which getItem then
        // passes on as the page.
        return null;
    }

}
