package unnamed;

/** Posted when a wallpaper is collected or liked, or either is undone; lists showing it update their copy. */
public class WallPaperStatusEvent {
    public static final int COLLECT = 1;
    public static final int LIKE = 2;
    public static final int CANCEL_COLLECT = 3;
    public static final int CANCEL_LIKE = 4;

    private final int wallpaperId;
    private final int status;

    public WallPaperStatusEvent(int wallpaperId, int status) {
        this.wallpaperId = wallpaperId;
        this.status = status;
    }

    public int getWallpaperId() {
        return wallpaperId;
    }

    /* The callers' other spellings of the id and of the four states. */
    public int getId() {
        return wallpaperId;
    }

    public int getWallPaperId() {
        return wallpaperId;
    }

    public int wallPaperId() {
        return wallpaperId;
    }

    public boolean isCollect() {
        return status == COLLECT;
    }

    public boolean isCollected() {
        return isCollect();
    }

    public boolean isCollectAdded() {
        return isCollect();
    }

    public boolean isLike() {
        return status == LIKE;
    }

    public boolean isLiked() {
        return isLike();
    }

    public boolean isLikeAdded() {
        return isLike();
    }

    public boolean isCancelCollect() {
        return status == CANCEL_COLLECT;
    }

    public boolean isCancel() {
        return isCancelCollect();
    }

    public boolean isCollectCanceled() {
        return isCancelCollect();
    }

    public boolean isUnCollect() {
        return isCancelCollect();
    }

    public boolean isUncollect() {
        return isCancelCollect();
    }

    public boolean isCollectRemoved() {
        return isCancelCollect();
    }

    public boolean isCancelLike() {
        return status == CANCEL_LIKE;
    }

    public boolean isLikeCanceled() {
        return isCancelLike();
    }

    public boolean isUnLike() {
        return isCancelLike();
    }

    public boolean isUnlike() {
        return isCancelLike();
    }

    public boolean isLikeRemoved() {
        return isCancelLike();
    }
}
