package vote;

/**
 * EventBus event of a notice vote; screens subscribe to it with onNoticeVoteEvent.
 */
public class VoteEvent {
}
