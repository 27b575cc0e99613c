package net.sourceforge.gallarel.pay.coupon;

import a.a.y;

import c.b.f;
import c.b.t;
import c.b.w;

import com.f.b.o;

/**
 * The address is always the first argument. Each call sends one bound value, code or inviteCode.
 */
public interface CouponRetrofitApi {
    @f
    y<o> getCoupon(@w String url, @t(a = "code") String code);

    @f
    y<o> getInviteDiscount(@w String url, @t(a = "inviteCode") String inviteCode);
}
