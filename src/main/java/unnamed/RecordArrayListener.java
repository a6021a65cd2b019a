package unnamed;

public interface RecordArrayListener extends AuthListener {

	void onRecords(RecordItem[] records);

}
