/*
 * Plain value object for one row of the step table. walk_counts is held as a string. id is filled
 * in by DbUtils on insert or query.
 */
package app.step.info;

/**
 * 一天的计步数据：日期、步数、手机号
 */
public class StepData {
	private int id;
	private String walk_date;
	private String walk_counts;
	private String walk_numb;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getWalk_date() {
		return walk_date;
	}

	public void setWalk_date(String walk_date) {
		this.walk_date = walk_date;
	}

	public String getWalk_counts() {
		return walk_counts;
	}

	public void setWalk_counts(String walk_counts) {
		this.walk_counts = walk_counts;
	}

	public String getWalk_numb() {
		return walk_numb;
	}

	public void setWalk_numb(String walk_numb) {
		this.walk_numb = walk_numb;
	}
}
