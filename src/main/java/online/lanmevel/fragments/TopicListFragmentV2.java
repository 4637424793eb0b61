package online.lanmevel.fragments;

/**
 * One subject's topic list inside TopicsFragmentV2's pager (SelectTopicAdapter.TYPE_TOPIC pages).
 * It has exactly the shape of AllSubjectVideosListFragment: setList(JsonArray, String studentControl)
 * fills the list and a tap opens SingleTopicListActivity with "topicName", "slug" and
 * "student_contro".
 */
public class TopicListFragmentV2 extends AllSubjectVideosListFragment {
}
