package com.solbetor.sschandnotes;

/**
 * Resource identifiers of the app.
 */
public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int fade_in=2130771996;

    public static int left_to_right=2130771998;

    public static int middle_to_top=2130772011;

    public static int right_to_left=2130772015;

    public static int right_to_left_slow=2130772016;

    public static int up_down_cont=2130772017;

    public static int up_from_bottom=2130772018;

    public static int up_from_bottom_slow=2130772019;

    public static int zoom_in=2130772020;
  }

  public static final class color {
    private color() {}

    public static int black=2131034145;

    public static int grey=2131034221;

    public static int ic_launcher_background=2131034224;

    public static int off_white=2131034882;

    public static int purple_200=2131034891;

    public static int purple_500=2131034892;

    public static int purple_700=2131034893;

    public static int red=2131034894;

    public static int teal_200=2131034907;

    public static int teal_700=2131034908;

    public static int white=2131034911;
  }

  public static final class drawable {
    private drawable() {}

    public static int baseline_download_for_offline_24=2131165309;

    public static int ic_launcher=2131165360;

    public static int ic_launcher_background=2131165361;

    public static int ic_launcher_foreground=2131165362;

    public static int mawlasoft=2131165394;

    public static int sscbiology=2131165449;

    public static int sscchemistry=2131165450;

    public static int sschmath=2131165451;

    public static int sscmath=2131165452;

    public static int sscphy=2131165453;

    public static int sscshorthandtuhinbg=2131165454;

    public static int view_back=2131165458;
  }

  public static final class id {
    private id() {}

    public static int a1=2131230734;

    public static int a2=2131230735;

    public static int a3=2131230736;

    public static int a4=2131230737;

    public static int a5=2131230738;

    public static int a6=2131230739;

    public static int aa=2131230740;

    public static int alert=2131230802;

    public static int banner_ad_view_pdf=2131230820;

    public static int card1=2131230850;

    public static int chapNameHead=2131230862;

    public static int chapterName=2131230863;

    public static int chapterno=2131230864;

    public static int chapterpage=2131230865;

    public static int clickB=2131230871;

    public static int clickC=2131230872;

    public static int clickHM=2131230873;

    public static int clickM=2131230874;

    public static int clickP=2131230875;

    public static int game=2131230963;

    public static int invite_app=2131230996;

    public static int lllllllllll=2131231013;

    public static int main=2131231015;

    public static int more_app=2131231055;

    public static int pdf_view=2131231131;

    public static int progress=2131231139;

    public static int progressBar=2131231140;

    public static int rate_us=2131231144;

    public static int recyclearViewChapter=2131231147;

    public static int redownload_id=2131231148;

    public static int shakil=2131231181;

    public static int subImageB=2131231218;

    public static int subImageC=2131231219;

    public static int subImageHM=2131231220;

    public static int subImageM=2131231221;

    public static int subImageP=2131231222;

    public static int subnameidB=2131231225;

    public static int subnameidC=2131231226;

    public static int subnameidHM=2131231227;

    public static int subnameidM=2131231228;

    public static int subnameidP=2131231229;

    public static int t1=2131231231;

    public static int t2=2131231232;

    public static int textViewProgress=2131231254;

    public static int trex=2131231282;

    public static int tuhin=2131231284;
  }

  public static final class layout {
    private layout() {}

    public static int activity_chapter_view=2131427356;

    public static int activity_main=2131427357;

    public static int activity_pdf_viewer=2131427358;

    public static int activity_splash=2131427359;

    public static int activity_trex_game=2131427360;

    public static int dialog_progress=2131427384;

    public static int grid_view=2131427385;

    public static int loading_lay=2131427389;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher=2131558400;

    public static int ic_launcher_foreground=2131558401;

    public static int ic_launcher_round=2131558402;
  }

  public static final class string {
    private string() {}

    public static int adsID=2131755035;

    public static int app_name=2131755037;

    public static int banner=2131755039;

    public static int default_web_client_id=2131755077;

    public static int developer_name=2131755078;

    public static int gcm_defaultSenderId=2131755087;

    public static int google_api_key=2131755088;

    public static int google_app_id=2131755089;

    public static int google_crash_reporting_api_key=2131755090;

    public static int google_storage_bucket=2131755091;

    public static int interestial=2131755094;

    public static int notes_name=2131755201;

    public static int project_id=2131755218;
  }

  public static final class style {
    private style() {}

    public static int Theme_SSCHandNotes=2131821193;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules=2131951616;

    public static int data_extraction_rules=2131951617;

    public static int provider_paths=2131951619;
  }
}
