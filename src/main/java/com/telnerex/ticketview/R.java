package com.telnerex.ticketview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int tv_anchor1 = 2130969288;
        public static final int tv_anchor2 = 2130969289;
        public static final int tv_circleRadius = 2130969290;
        public static final int tv_circleSpace = 2130969291;
        public static final int tv_dashColor = 2130969292;
        public static final int tv_dashSize = 2130969293;

        private attr() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755040;

        private string() {
        }
    }

    public static final class styleable {
        public static final int TicketView_tv_anchor1;
        public static final int TicketView_tv_anchor2;
        public static final int TicketView_tv_circleRadius;
        public static final int TicketView_tv_circleSpace;
        public static final int TicketView_tv_dashColor;
        public static final int TicketView_tv_dashSize;
        public static final int[] TicketView;

        static {
            TicketView_tv_anchor1 = 0;
            TicketView_tv_anchor2 = 1;
            TicketView_tv_circleRadius = 2;
            TicketView_tv_circleSpace = 3;
            TicketView_tv_dashColor = 4;
            TicketView_tv_dashSize = 5;
            TicketView = new int[]{R.attr.tv_anchor1,
                    R.attr.tv_anchor2,
                    R.attr.tv_circleRadius,
                    R.attr.tv_circleSpace,
                    R.attr.tv_dashColor,
                    R.attr.tv_dashSize};
        }

        private styleable() {
        }
    }
}
