/* The stand-in server's areas (see StubServer): each area of the app adds its endpoints here. */
package stubserver;

public final class Areas {
    static final StubServer.Area[] ALL = {
        new BookArea(), new ShelfArea(), new SearchArea(), new StoreArea(), new AccountArea(),
        new AdArea(), new H5Area(), new CommentArea(), new TaskArea(), new SkitArea(), new VoteArea(), new SpeechArea(),
        new FontArea(),
    };

    private Areas() {
    }
}
