// Stand-in for JieCaoVideoPlayer (fm.jiecao.jcvideoplayer_lib): the EventBus event telling a player's state in a.
package fm.jiecao.jcvideoplayer_lib;

public class h {

    public String a;

    public h(String a) {
        this.a = a;
    }
}
