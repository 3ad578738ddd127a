/*
 * Keeps the hosts and URL templates the app uses for its search, catalogue, journal, newspaper,
 * comment and account endpoints as public static fields. The seven domain fields are the root:
 * most templates are concatenated from one of them at class initialization, and configure later
 * swaps in new domains and rebuilds every template whose initializer reads a domain. Templates
 * carry %s and %d placeholders in format-string syntax, and many end in an open parameter such as
 * Pages= so a value can be appended. Final constants and fixed-host URLs never follow configure.
 */
package app.library;

public class UrlConfig {
    // Domains root
    public static String mainDomain = "m.mlib.example";
    public static String bookDomain = "book.m.mlib.example";
    public static String engDomain = "eng.m.mlib.example";
    public static String journalDomain = "jour.m.mlib.example";
    public static String newspaperDomain = "newspaper.m.mlib.example";
    public static String qwDomain = "qw.m.mlib.example";
    public static String mcDomain = "mc.m.mlib.example";

    // Urls
    public static String mobileJsonPath = "/views/specific/mobilejson";
    /**
     * Fixed host with an explicit port, so this and webpageSearchUrl ignore configure; %s fills
     * sw, the page size is fixed at 10 and the page number follows pageNum=.
     */
    public static String newsSearchUrl = "http://dx.newsfeed.example:8181/news/majax.jhtml?sw=%s&p.pageSize=10&p.pageNum=";
    public static String webpageSearchUrl = "http://dx.newsfeed.example:8181/webpage/majax.jhtml?sw=%s&p.pageSize=10&p.pageNum=";
    public static String hiapkUrl = "http://static.apk.hiapk.com/html/2012/11/1006655.html";
    /**
     * Compile-time constant with empty start and end; recommendUrlTemplate is the same query with
     * two %d slots, so formatting it with 0 and 9 gives start=0&end=9.
     */
    public static final String recommendUrl = "http://m.mlib.example/apis/ird/reco.jspx?channel=book&start=&end=";
    public static final String recommendUrlTemplate = "http://m.mlib.example/apis/ird/reco.jspx?channel=book&start=%d&end=%d";

    /**
     * Static final fields initialized with literals are compile-time constants, so their values
     * are copied into callers at compile time and a change needs those callers recompiled.
     */
    public static final int VIEW_TYPE_LIST = 1;
    public static final int ITEM_COUNT = 12;
    public static final int ITEM_LIMIT = 16;
    public static final int PAGE_LIMIT = 24;

    /**
     * Four placeholders in order: %s searchDomain, %d classifyId, %s inside the pre-encoded
     * formula, %s sw; each %% prints as one literal % after formatting, which keeps the encoded
     * bytes intact, and searchNum= is left open.
     */
    public static String addSearchUrl = "http://" + mcDomain + "/api/hisfav/search/addSearch.jspx?searchDomain=%s&classifyId=%d&userName=&formula=%%28%%E6%%89%%80%%E6%%9C%%89%%E5%%AD%%97%%E6%%AE%%B5%%3D%s%%29&sw=%s&ec=gbk&searchNum=";
    /**
     * Hold the same values as the matching domain fields but are separate fields, so assigning
     * bookDomain directly leaves bookHost unchanged; configure updates both.
     */
    public static String bookHost = bookDomain;
    public static String journalHost = journalDomain;
    public static String newspaperHost = newspaperDomain;
    /**
     * %s fills sw and the page number is appended after Pages=.
     */
    public static String bookSearchUrl = "http://" + bookDomain + "/jsonsearch.jsp?sw=%s&channel=search&searchtype=1&Sort=3&Pages=";
    /**
     * Begins with & so it can only extend a URL that already has a query.
     */
    public static String pageSizeSuffix = "&jpagesize=24";
    /**
     * Uses mobileJsonPath as it stood at initialization; reassigning mobileJsonPath later reaches
     * no template until configure rebuilds them.
     */
    public static String bookClassifyUrl = "http://" + bookDomain + mobileJsonPath + "/bookclassifybyjson.jsp";
    public static String bookCategoryUrl = "http://" + bookDomain + "/search?channel=search&json=mjson&fenleiID=%s&Pages=%d";
    /**
     * Same query as bookCategoryUrl plus a third %d for jpagesize: arguments "A", 2, 20 give
     * fenleiID=A&Pages=2&jpagesize=20.
     */
    public static String bookCategoryPagedUrl = "http://" + bookDomain + "/search?channel=search&json=mjson&fenleiID=%s&Pages=%d&jpagesize=%d";
    /**
     * Served from bookDomain rather than journalDomain with channel=searchJour, and configure
     * rebuilds it on bookDomain too.
     */
    @Deprecated
    public static String journalSearchUrl = "http://" + bookDomain + "/jsonsearch.jsp?sw=%s&channel=searchJour&Sort=1&Pages=";
    /**
     * Fixed host outside the seven domains with a %d schoolid; configure reassigns the same
     * literal, so it never follows a domain change.
     */
    public static String hotJournalUrl = "http://m.portal.example/api/group/hotinfo/hotInfo.jspx?schoolid=%d&hot=jour";
    public static String journalByDxidUrl = "http://" + journalDomain + mobileJsonPath + "/searJourInfobydxid.jsp?dxNumber=%s";
    /**
     * Same dxNumber-then-d shape as journalDetailUrl, but on engDomain.
     */
    public static String engJournalDetailUrl = "http://" + engDomain + mobileJsonPath + "/searchFJourDetailInfo.jsp?dxNumber=%s&d=%s";
    public static String journalDetailUrl = "http://" + journalDomain + mobileJsonPath + "/searchjourdetailbyjson.jsp?dxNumber=%s&d=%s";
    public static String journalClassifyUrl = "http://" + journalDomain + mobileJsonPath + "/jourclassifybyjson.jsp";
    /**
     * The two magazine searches differ only in choren=0 versus choren=1; %s fills f and %d the
     * page.
     */
    public static String magazineSearchUrl = "http://" + engDomain + "/magguide?go=magsearch&isort=0&f=%s&json=mjson&pages=%d&choren=0";
    public static String magazineChorenUrl = "http://" + engDomain + "/magguide?go=magsearch&isort=0&f=%s&json=mjson&pages=%d&choren=1";
    /**
     * Three placeholders in order, %s magid, %d Pages, %d unitid; in format syntax each %d needs
     * an integral argument.
     */
    public static String journalIssueUrl = "http://" + journalDomain + mobileJsonPath + "/searchJourInfobyjson.jsp?showinfo=true&magid=%s&Pages=%d&unitid=%d";
    public static String latestArticleUrl = "http://" + engDomain + mobileJsonPath + "/searchLatestFJourByJourid.jsp?magid=%s&Pages=%d";
    public static String journalMagUrl = "http://" + journalDomain + mobileJsonPath + "/searchJourInfobyjson.jsp?magid=%s";
    /**
     * Writes the path literally instead of using mobileJsonPath, so a changed mobileJsonPath never
     * reaches this template, even after configure.
     */
    public static String magYearUrl = "http://" + engDomain + "/views/specific/mobilejson/searchFMagYearByJson.jsp?magid=%s";
    /**
     * The year variants take magid then year, both as %s, so the year is passed as text.
     */
    public static String journalMagYearUrl = "http://" + journalDomain + mobileJsonPath + "/searchJourInfobyjson.jsp?magid=%s&year=%s";
    public static String magYearDataUrl = "http://" + engDomain + mobileJsonPath + "/searchFMagYearByJson.jsp?magid=%s&year=%s";
    /**
     * Issue searches take jourid, year and qihao as three %s values and leave Pages= open; the
     * engDomain version names the year parameter sectyear.
     */
    public static String journalIssueSearchUrl = "http://" + journalDomain + "/searchJour?channel=searchJour&json=mjson&jourid=%s&year=%s&qihao=%s&Pages=";
    public static String engArticleSearchUrl = "http://" + engDomain + "/searchFJour?channel=searchFJour&json=mjson&jourid=%s&sectyear=%s&qihao=%s&Pages=";

    /**
     * Ends in Page=, singular, unlike the Pages= templates; psSuffix begins with & so it only
     * extends an existing query.
     */
    public static String qwSearchUrl = "http://" + qwDomain + "/json?channel=goqw.jsp&sw=%s&xc=json&Page=";
    public static String psSuffix = "&ps=50";
    /**
     * These four topic URLs share a fixed host that configure never touches; the hot list takes a
     * %d count, the category search a %s cate with count fixed at 10.
     */
    public static String chaoxingSearchUrl = "http://www.topics.example/ipad/getdata.aspx?action=searchtopic&kw=%s";
    public static String chaoxingCategoryUrl = "http://www.topics.example/ipad/getdata.aspx?action=cate&u=&type=1";
    public static String chaoxingCategorySearchUrl = "http://www.topics.example/ipad/getdata.aspx?action=searchtopic&cate=%s&count=10";
    public static String chaoxingHotUrl = "http://www.topics.example/ipad/getdata.aspx?action=hot&page=1&count=%d&u=&type=2";
    /**
     * Five placeholders in order: %s sw, %s allsw, %d Field, %d isort, %s bCon; the page follows
     * Pages=.
     */
    public static String newspaperSearchUrl = "http://" + newspaperDomain + "/searchNP?sw=%s&allsw=%s&Field=%d&isort=%d&channel=searchNP&json=mjson&ecode=gbk&bCon=%s&Pages=";
    public static String hotNewspaperUrl = "http://m.portal.example/api/group/hotinfo/hotInfo.jspx?schoolid=%d&hot=np";
    /**
     * %d fills page while jpagesize stays fixed at 20.
     */
    public static String newspaperClassifyUrl = "http://" + newspaperDomain + mobileJsonPath + "/searchNPInfobyjson.jsp?tag=npclassify&page=%d&jpagesize=20";
    public static String newspaperInfoUrl = "http://" + newspaperDomain + mobileJsonPath + "/searchNPInfobyjson.jsp?showinfo=true&npid=%s&page=%d";
    public static String newspaperDateUrl = "http://" + newspaperDomain + mobileJsonPath + "/searchNpDatebyjson.jsp?npid=%s";
    /**
     * np_id is the leading %s; the date is three %d values joined by dots with the last two
     * zero-padded, so arguments 5, 3, 7 give date=5.03.07.
     */
    public static String newspaperDateSearchUrl = "http://" + newspaperDomain + "/searchNP?channel=searchNP&json=mjson&np_id=%s&date=%d.%02d.%02d&Pages=";

    /**
     * Same jsonsearch.jsp endpoint on bookDomain as bookSearchUrl, with channel=searchThesis.
     */
    public static String thesisSearchUrl = "http://" + bookDomain + "/jsonsearch.jsp?sw=%s&channel=searchThesis&Pages=";

    /**
     * The portal action URLs share one fixed host and differ in the action value; configure
     * changes none of them.
     */
    public static String localBookShelfUrl = "http://m.portal.example/mobilelibraryactions?action=local_book_shelf";
    /**
     * Relative path with no scheme or host, so it has to be resolved against a base URL before
     * use.
     */
    public static String logoutUrl = "logout.jspx?backurl=/component/blank.jsp";
    public static String browseHistoryUrl = "http://m.portal.example/mobilelibraryactions?action=browse_history";
    public static String searchHistoryUrl = "http://m.portal.example/mobilelibraryactions?action=search_history";
    public static String readUrl = "http://m.portal.example/mobilelibraryactions?action=read";

    public static String readAbstractParamUrl = "http://m.portal.example/mobilelibraryactions?action=read_abstract&param";
    /**
     * Ends with an open url= parameter, so the address is appended after it.
     */
    public static String readAbstractUrl = "http://m.portal.example/mobilelibraryactions?action=read_abstract&url=";
    public static String downloadUrl = "http://m.portal.example/mobilelibraryactions?action=download";
    /**
     * Bare key=value with no leading ? or &, so the caller supplies the separator.
     */
    public static String noNavParam = "shownv=false";

    public static String documentTransmitUrl = "http://m.portal.example/mobilelibraryactions?action=document_transmit";
    /**
     * Ends with ? and no parameters, so query pairs are appended directly.
     */
    public static String bookSearchIphoneUrl = "http://" + bookDomain + mobileJsonPath + "/searchbookforiphone.jsp?";

    /**
     * Book detail is served from engDomain, not bookDomain; dxNumber and d are both %s.
     */
    public static String bookDetailUrl = "http://" + engDomain + mobileJsonPath + "/FBookDetailbyjson.jsp?dxNumber=%s&d=%s&channel=book&json=mjson";

    /**
     * The submit URLs end with ? for appended parameters; their fixed host is outside configure.
     */
    public static String bookSubmitUrl = "http://www.docdelivery.example/booksubmit.do?";
    public static String magSubmitUrl = "http://www.docdelivery.example/magsubmit.do?";
    public static String imageUrl = "http://www.docdelivery.example/vImage.jsp?border=no&mobile=3g";
    /**
     * dxid, bookname and detail are inserted raw by %s, so characters that are not URL-safe must
     * be encoded before formatting.
     */
    public static String addCommentUrl = "http://" + mcDomain + "/api/note/comment/addCommentAPI.jspx?dxid=%s&bookname=%s&detail=%s";
    public static String otherGcUrl = "http://" + bookDomain + mobileJsonPath + "/searchothergc.jsp?";
    /**
     * Begins with & and takes, in order, two %s page bounds, a %d mulutag and a %s verifycode.
     */
    public static String gcPageParams = "&stpage=%s&etpage=%s&fbf.mulutag=%d&fbf.verifycode=%s";

    /**
     * %s sw then %s gcdomain; Field=4 and Sort=3 are fixed in the query.
     */
    public static String gcSearchUrl = "http://" + bookDomain + "/search?Field=4&channel=search&sw=%s&json=mjson&Sort=3&gcdomain=%s&terminal=ipad";
    public static String opacLinkUrl = "http://" + mcDomain + "/api/opac/showOpacLink.jspx?newSign";

    /**
     * Of these four search bases only journalUnitSearchUrl has a placeholder, a %d unitid; callers
     * add their own parameters after the existing query.
     */
    public static String bookSearchTypeUrl = "http://" + bookDomain + "/search?channel=search&json=mjson&searchtype=1";
    public static String engBookSearchUrl = "http://" + engDomain + "/searchFBook?channel=searchFBook&json=mjson";
    public static String journalUnitSearchUrl = "http://" + journalDomain + "/searchJour?channel=searchJour&json=mjson&searchtype=0&unitid=%d";
    public static String engJournalSearchUrl = "http://" + engDomain + "/searchFJour?channel=searchFJour&json=mjson";

    /**
     * Host and path are written literally, matching the default bookDomain and mobileJsonPath, so
     * configure leaves this URL on its original host; it takes dxNumber, unitid and enc as %s.
     */
    public static String bookDownloadUrl = "http://book.m.mlib.example/views/specific/mobilejson/searchbookforiphone.jsp?json=mjson&dxNumber=%s&unitid=%s&enc=%s&showdown=1";

    /**
     * Fixed host that configure never moves; body, email, phone and name fill four %s slots in
     * that order, so each needs URL-encoding first.
     */
    public static String feedbackUrl = "http://mc.m.mlib.example/api/feed/feedback.jspx?body=%s&email=%s&phone=%s&name=%s";
    /**
     * A single %s for the email; regtype stays fixed at 3.
     */
    public static String userPerfectUrl = "http://" + mcDomain + "/apis/user/userPerfect.jspx?userinfo.email=%s&regtype=3";

    // Mutation
    public static void configure(String mainDomain, String bookDomain, String engDomain,
                                 String journalDomain, String newspaperDomain, String qwDomain,
                                 String mcDomain) {
        // Parameters shadow the static fields of the same names, so the UrlConfig prefix is
        // required; without it each line would assign a parameter to itself and the domains would
        // keep their old values.
        UrlConfig.mainDomain = mainDomain;
        UrlConfig.bookDomain = bookDomain;
        UrlConfig.engDomain = engDomain;
        UrlConfig.journalDomain = journalDomain;
        UrlConfig.newspaperDomain = newspaperDomain;
        UrlConfig.qwDomain = qwDomain;
        UrlConfig.mcDomain = mcDomain;

        // Templates are rebuilt from the parameters, which now equal the fields just set; a string
        // a caller read before this call keeps the old host, since only fields are reassigned. A
        // null argument is not rejected and concatenates as the text null.
        addSearchUrl = "http://" + mcDomain + "/api/hisfav/search/addSearch.jspx?searchDomain=%s&classifyId=%d&userName=&formula=%%28%%E6%%89%%80%%E6%%9C%%89%%E5%%AD%%97%%E6%%AE%%B5%%3D%s%%29&sw=%s&ec=gbk&searchNum=";
        bookHost = bookDomain;
        journalHost = journalDomain;
        newspaperHost = newspaperDomain;
        bookSearchUrl = "http://" + bookDomain + "/jsonsearch.jsp?sw=%s&channel=search&searchtype=1&Sort=3&Pages=";
        bookSearchIphoneUrl = "http://" + bookDomain + mobileJsonPath + "/searchbookforiphone.jsp?";
        bookDetailUrl = "http://" + engDomain + mobileJsonPath + "/FBookDetailbyjson.jsp?dxNumber=%s&d=%s&channel=book&json=mjson";
        bookClassifyUrl = "http://" + bookDomain + mobileJsonPath + "/bookclassifybyjson.jsp";
        bookCategoryUrl = "http://" + bookDomain + "/search?channel=search&json=mjson&fenleiID=%s&Pages=%d";
        bookCategoryPagedUrl = "http://" + bookDomain + "/search?channel=search&json=mjson&fenleiID=%s&Pages=%d&jpagesize=%d";
        journalSearchUrl = "http://" + bookDomain + "/jsonsearch.jsp?sw=%s&channel=searchJour&Sort=1&Pages=";
        // Fixed-host templates are reassigned with their original literals, so their values stay
        // the same.
        hotJournalUrl = "http://m.portal.example/api/group/hotinfo/hotInfo.jspx?schoolid=%d&hot=jour";
        journalByDxidUrl = "http://" + journalDomain + mobileJsonPath + "/searJourInfobydxid.jsp?dxNumber=%s";
        engJournalDetailUrl = "http://" + engDomain + mobileJsonPath + "/searchFJourDetailInfo.jsp?dxNumber=%s&d=%s";
        journalDetailUrl = "http://" + journalDomain + mobileJsonPath + "/searchjourdetailbyjson.jsp?dxNumber=%s&d=%s";
        journalClassifyUrl = "http://" + journalDomain + mobileJsonPath + "/jourclassifybyjson.jsp";
        magazineSearchUrl = "http://" + engDomain + "/magguide?go=magsearch&isort=0&f=%s&json=mjson&pages=%d&choren=0";
        magazineChorenUrl = "http://" + engDomain + "/magguide?go=magsearch&isort=0&f=%s&json=mjson&pages=%d&choren=1";
        journalIssueUrl = "http://" + journalDomain + mobileJsonPath + "/searchJourInfobyjson.jsp?showinfo=true&magid=%s&Pages=%d&unitid=%d";
        latestArticleUrl = "http://" + engDomain + mobileJsonPath + "/searchLatestFJourByJourid.jsp?magid=%s&Pages=%d";
        journalMagUrl = "http://" + journalDomain + mobileJsonPath + "/searchJourInfobyjson.jsp?magid=%s";
        magYearUrl = "http://" + engDomain + "/views/specific/mobilejson/searchFMagYearByJson.jsp?magid=%s";
        journalMagYearUrl = "http://" + journalDomain + mobileJsonPath + "/searchJourInfobyjson.jsp?magid=%s&year=%s";
        magYearDataUrl = "http://" + engDomain + mobileJsonPath + "/searchFMagYearByJson.jsp?magid=%s&year=%s";
        journalIssueSearchUrl = "http://" + journalDomain + "/searchJour?channel=searchJour&json=mjson&jourid=%s&year=%s&qihao=%s&Pages=";
        engArticleSearchUrl = "http://" + engDomain + "/searchFJour?channel=searchFJour&json=mjson&jourid=%s&sectyear=%s&qihao=%s&Pages=";

        newspaperSearchUrl = "http://" + newspaperDomain + "/searchNP?sw=%s&allsw=%s&Field=%d&isort=%d&channel=searchNP&json=mjson&ecode=gbk&bCon=%s&Pages=";
        hotNewspaperUrl = "http://m.portal.example/api/group/hotinfo/hotInfo.jspx?schoolid=%d&hot=np";
        newspaperClassifyUrl = "http://" + newspaperDomain + mobileJsonPath + "/searchNPInfobyjson.jsp?tag=npclassify&page=%d&jpagesize=20";
        newspaperInfoUrl = "http://" + newspaperDomain + mobileJsonPath + "/searchNPInfobyjson.jsp?showinfo=true&npid=%s&page=%d";
        newspaperDateUrl = "http://" + newspaperDomain + mobileJsonPath + "/searchNpDatebyjson.jsp?npid=%s";
        newspaperDateSearchUrl = "http://" + newspaperDomain + "/searchNP?channel=searchNP&json=mjson&np_id=%s&date=%d.%02d.%02d&Pages=";

        qwSearchUrl = "http://" + qwDomain + "/json?channel=goqw.jsp&sw=%s&xc=json&Page=";
        thesisSearchUrl = "http://" + bookDomain + "/jsonsearch.jsp?sw=%s&channel=searchThesis&Pages=";
        addCommentUrl = "http://" + mcDomain + "/api/note/comment/addCommentAPI.jspx?dxid=%s&bookname=%s&detail=%s";
        otherGcUrl = "http://" + bookDomain + mobileJsonPath + "/searchothergc.jsp?";

        opacLinkUrl = "http://" + mcDomain + "/api/opac/showOpacLink.jspx?newSign";
        gcSearchUrl = "http://" + bookDomain + "/search?Field=4&channel=search&sw=%s&json=mjson&Sort=3&gcdomain=%s&terminal=ipad";
        bookSearchTypeUrl = "http://" + bookDomain + "/search?channel=search&json=mjson&searchtype=1";
        engBookSearchUrl = "http://" + engDomain + "/searchFBook?channel=searchFBook&json=mjson";
        journalUnitSearchUrl = "http://" + journalDomain + "/searchJour?channel=searchJour&json=mjson&searchtype=0&unitid=%d";
        engJournalSearchUrl = "http://" + engDomain + "/searchFJour?channel=searchFJour&json=mjson";
        // Fields whose initializers read no domain, such as feedbackUrl, bookDownloadUrl and the
        // portal action URLs, are left untouched here.
        userPerfectUrl = "http://" + mcDomain + "/apis/user/userPerfect.jspx?userinfo.email=%s&regtype=3";
    }
}
