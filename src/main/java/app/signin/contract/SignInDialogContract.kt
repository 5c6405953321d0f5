/*
 * Declares an empty presenter contract and an empty view contract, with the view typed to this
 * presenter.
 */
package app.signin.contract

import app.util2.mvp.BaseView
import app.util2.mvp.IPresenter

class SignInDialogContract{
    interface Presenter : IPresenter {


    }

    interface View2 : BaseView<SignInDialogContract.Presenter>{


    }
}
