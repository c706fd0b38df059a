/*
 * Mutable record of four strings (id, nickname, token and avatarUrl) with getters, setters, and
 * value-based equals and hashCode. Four more setters write into the same four fields under other
 * names, so the two sets of setters overwrite each other.
 */
package unnamed;

import java.util.Objects;

public class UserProfile {
    public String avatarUrl;
    public String id;
    public String nickname;
    public String token;

    public String getToken() {
        return this.token;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getId() {
        return this.id;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /*
     * The train card's passenger ticket (HomeTripCardAdapter, FRBSTicketInfoItemView) keeps its
     * fields here: carriage number in token, seat number in avatarUrl, seat class in nickname and
     * passenger name in id (FRBSTicketInfoItemView reads them back through those getters).
     */
    public void setCarriageNo(String carriageNo) {
        // Shares the token field with setToken; whichever runs last wins, and equals and hashCode
        // see that value.
        this.token = carriageNo;
    }

    public void setSeatNo(String seatNo) {
        this.avatarUrl = seatNo;
    }

    public void setOrderTicketSeat(String orderTicketSeat) {
        this.nickname = orderTicketSeat;
    }

    public void setPassengerName(String passengerName) {
        this.id = passengerName;
    }

    /**
     * True only for an object of exactly this class, since getClass() is compared rather than
     * instanceof, and only when all four fields match. Two null fields count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UserProfile that = (UserProfile) o;
        if (!Objects.equals(this.id, that.id) || !Objects.equals(this.nickname, that.nickname) || !Objects.equals(this.token, that.token) || !Objects.equals(this.avatarUrl, that.avatarUrl)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields equals compares, so equal objects hash alike. Changing a
        // field while the object is a hash key changes its hash.
        return Objects.hash(this.id, this.nickname, this.token, this.avatarUrl);
    }
}
