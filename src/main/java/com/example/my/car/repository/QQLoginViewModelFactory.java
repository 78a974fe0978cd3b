/*
 * Supplies the repository ViewModels to ViewModelProvider and gives each new one the same
 * Application and repository factory. The factory is a lazily created process-wide singleton, and
 * create chooses which ViewModel to build by testing the requested class.
 */
package com.example.my.car.repository;

import android.annotation.SuppressLint;
import android.app.Application;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

public class QQLoginViewModelFactory implements ViewModelProvider.Factory {

    /**
     * The lint warning concerns the Application held by this static instance; an Application
     * object lives as long as the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile QQLoginViewModelFactory INSTANCE = null;


    private final Application mApplication;

    private final QQLoginRepositoryFactory mRepositoryFactory;

    private QQLoginViewModelFactory(Application application, QQLoginRepositoryFactory repositoryFactory) {

        mApplication = application;
        mRepositoryFactory = repositoryFactory;

    }

    /**
     * 使用双重同步锁
     */
    public static QQLoginViewModelFactory getInstance(Application application, QQLoginRepositoryFactory repositoryFactory) {
        // The arguments are used only on the first call; later calls return the first instance and
        // ignore what they pass.
        if (INSTANCE == null) {
            synchronized (QQLoginRepositoryFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new QQLoginViewModelFactory(application, repositoryFactory);
                }
            }
        }

        return INSTANCE;
    }


    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {

        // isAssignableFrom is true when the requested class is the named model or one of its
        // supertypes. Asking for DisposableAndroidViewModel.class therefore matches this first
        // branch and yields a QQLoginModel. An exact request such as HomeRecommendModel.class
        // skips the first three branches and reaches the fourth.
        if (modelClass.isAssignableFrom(QQLoginModel.class)) {
            return (T) new QQLoginModel(mApplication, mRepositoryFactory);
        } else if (modelClass.isAssignableFrom(BindingPhoneNumberModel.class)) {
            return (T) new BindingPhoneNumberModel(mApplication, mRepositoryFactory);
        } else if(modelClass.isAssignableFrom(ChangePersionDataModel.class)){
            return (T) new ChangePersionDataModel(mApplication, mRepositoryFactory);
        } else if (modelClass.isAssignableFrom(HomeRecommendModel.class)){
            return (T) new HomeRecommendModel(mApplication, mRepositoryFactory);
        }
        // Any class not matched above ends here, including a ViewModel that is not listed in
        // create.
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());


    }

}
