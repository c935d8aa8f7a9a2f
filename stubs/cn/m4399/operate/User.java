package cn.m4399.operate;

/** Stand-in for the 4399 account service's signed-in user. */
public class User {
	private final String uid;

	User(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}
}
