package elbevex.appl.myvaccinations;

/**
 * Plain holder for a report card row. Type 1 fills only _examName1 and _acknowledge. Type 2 fills
 * exam, subject, marks and acknowledge. Unset strings stay null, and _id and _lotd stay 0.
 */
public class ReportCardList {
	int _id;
	double _lotd;
	String _examName1,_acknowledge,_subjectname,_marks,_examName;

	public ReportCardList() {
	}

	// constructor - Type 1
	public ReportCardList(String _examName1, String _acknowledge) {
		this._examName1 = _examName1;
		this._acknowledge = _acknowledge;
	}

	// constructor - Type 2
	public ReportCardList(String _examName, String _subjectname, String _marks,String _acknowledge) {
		this._subjectname = _subjectname;
		this._marks = _marks;
		this._examName = _examName;
		this._acknowledge = _acknowledge;
	}

	// -------------------- Setter and Getter methods ---------------------

	/**
	 * getId - To get the record Id
	 */
	public int getId() {
		return this._id;
	}

	/**
	 * setId - To set the record Id
	 */
	public void setId(int _id) {
		this._id = _id;
	}

	/**
	 * getMarks - To get the marks
	 */
	public String getMarks() {
		return this._marks;
	}

	/**
	 * setSubjectName - To set the subject name
	 */
	public void setSubjectName(String _subjectname) {
		this._subjectname = _subjectname;
	}

	/**
	 * setExamName - To set the exam name
	 */
	public void setExamName(String _examName) {
		this._examName = _examName;
	}

	/**
	 * setLoclotd - To set the lotd value
	 */
	public void setLoclotd(double _lotd) {
		this._lotd = _lotd;
	}

	/**
	 * getSubjectName - To get the subject name
	 */
	public String getSubjectName() {
		return this._subjectname;
	}

	/**
	 * getExamName - To get the exam name
	 */
	public String getExamName() {
		return this._examName;
	}

	/**
	 * getExamName1 - To get the exam name of a Type 1 entry
	 */
	public String getExamName1() {
		// There is no setter for this field, so it is null unless the Type 1 constructor was used.
		return this._examName1;
	}

	/**
	 * getLoclotd - To get the lotd value
	 */
	public double getLoclotd() {
		return this._lotd;
	}

	/**
	 * getAcknowledge - To get the acknowledge value
	 */
	public String getAcknowledge() {
		return this._acknowledge;
	}
}
